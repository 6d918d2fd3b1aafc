package com.dradaren.valepanama.response;

import com.dradaren.valepanama.response.base.BaseResponseDradaren;

/**
 * Respuesta de crearNuevaCategoria; solo se leen status y message.
 */
public class CrearCategoriaResponse extends BaseResponseDradaren {
}
