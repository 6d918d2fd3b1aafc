package com.dradaren.valepanama.modelos;

/**
 * Solo lo nombra una respuesta o un campo; ninguna pantalla lee sus miembros.
 */
public class RegistroUser {
}
