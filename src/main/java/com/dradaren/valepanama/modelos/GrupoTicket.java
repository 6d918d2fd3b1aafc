/*
 * Parent row of an expandable list. It holds a group name, a count as text and its list of
 * TicketValePanama. It gives that list to the ExpandableListItem adapter as its children and
 * stores the open or closed state the adapter sets.
 */
package com.dradaren.valepanama.modelos;

import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Grupo de vales del resumen; sus hijos en la lista expandible son sus tickets.
 */
public class GrupoTicket implements ExpandableListItem {
    private String nombre;
    /**
     * Set independently as text; it is never computed from the tickets list.
     */
    private String cantidad;
    private ArrayList<TicketValePanama> tickets;
    /**
     * Starts false, so a new group begins collapsed until setExpanded(true) is called.
     */
    private boolean expandido;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getCantidad() {
        return cantidad;
    }

    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }

    public ArrayList<TicketValePanama> getTickets() {
        return tickets;
    }

    public void setTickets(ArrayList<TicketValePanama> tickets) {
        this.tickets = tickets;
    }

    /**
     * Returns the same list as getTickets, which is null until setTickets is called.
     */
    @Override
    public List<?> getChildItemList() {
        return tickets;
    }

    @Override
    public boolean isExpanded() {
        return expandido;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expandido = expanded;
    }
}
