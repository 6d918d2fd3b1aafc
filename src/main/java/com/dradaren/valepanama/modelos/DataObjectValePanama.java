/*
 * Holds the "tickets" array as a list of TicketValePanama, reached through the data field of
 * DataTicketValePanama; the list is null when the key is absent.
 */
package com.dradaren.valepanama.modelos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DataObjectValePanama {

    @Expose
    @SerializedName("tickets")
    private ArrayList<TicketValePanama> tickets;

    public ArrayList<TicketValePanama> getTickets() {
        return tickets;
    }

    public void setTickets(ArrayList<TicketValePanama> tickets) {
        this.tickets = tickets;
    }
}
