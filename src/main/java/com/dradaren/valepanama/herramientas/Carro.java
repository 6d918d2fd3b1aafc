/*
 * Keeps a shopping cart of Producto objects in a static list shared by every Carro instance, so a
 * new Carro does not start a new cart. crearCarro must run first: until then, adds are ignored,
 * the count is zero and lookups return false. Products are matched by product id, ignoring case.
 */
package com.dradaren.valepanama.herramientas;

import com.dradaren.valepanama.modelos.Producto;

import java.io.Serializable;
import java.util.ArrayList;

public class Carro implements Serializable {
    /**
     * Public and static, so any code can read or replace it directly, and crearCarro on any
     * instance discards the current contents.
     */
    public static ArrayList<Producto> productos;
    public Carro() {
    }
    public void crearCarro(){
        productos = new ArrayList<>();
    }
    public ArrayList<Producto> getProductos(){
        return productos;
    }
    public int numeroElementosCarro(){
        int i=0;
        if(productos != null){
            for (Producto p: productos) {
                i++;
            }
            return i;
        }else{
            return i;
        }
    }
    public void eliminarProducto(String producto_id){
        if(productos != null && productos.size() > 0){
            for(int i=0;i<productos.size();i++){
                if(productos.get(i).getProduct_id().equalsIgnoreCase(producto_id)){
                    // The break stops after the first match, so only one product with that id is
                    // removed, even if duplicates exist.
                    productos.remove(i);
                    break;
                }
            }
        }
    }
    public void vaciarCarro(){
        if(productos != null && productos.size() >0){
            productos.clear();
        }
    }
    public void anadirProducto(Producto pProducto){
        if(productos != null){
            productos.add(pProducto);
        }
    }
    public boolean estaProductoCarro(String pProduct_id){
        if(productos != null){
            for (Producto p: productos) {
                if(p.getProduct_id().equalsIgnoreCase(pProduct_id)){
                    return true;
                }
            }
        }
        return false;
    }
}
