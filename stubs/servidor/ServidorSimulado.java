package servidor;

/*
 * Servidor simulado: stand-in del servidor REST de la app Vale Panama (los hosts *.example del
 * codigo no estan disponibles). Atiende solo las rutas y campos que llama DradarenApiService y
 * calcula cada respuesta a partir de lo que recibe; todo vive en memoria mientras corre:
 *   - usuarios (registro, segundo registro, login con accessToken y tokencrm, clave temporal),
 *   - comercios, cada uno con su id de tienda de 4 caracteres, categorias, impuestos, productos
 *     con su imagen (servida en http://127.0.0.1:PUERTO/imagenes/N.ext) y cupones,
 *   - cajas (sesiones de caja) con sus transacciones y ordenes de pago diarias por comercio,
 *   - vales leidos de un CSV (id,valor,vencimiento yyyy-MM-dd,anulado 0/1): propiedad
 *     "servidor.vales" o stubs/servidor/vales.csv; su estado de redencion vive en memoria.
 * Tasas de la orden de pago (sobre lo cerrado en el dia):
 *   comision = 3 % del volumen; ITBMS = 7 % de la comision; retencion = 1 % del volumen;
 *   pago = volumen - comision - ITBMS - retencion (redondeo a 2 decimales, mitad hacia arriba).
 * Cada respuesta es JSON {status "true"/"false", code, message[, data]}; code "0" exito, "1"
 * rechazo, "7" token no vigente. La consola muestra las claves temporales y el texto QR de cada
 * cupon, porque el stand-in no envia correos.
 * Uso: java stubs/servidor/ServidorSimulado.java [puerto]   (por defecto 8080)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServidorSimulado {

    static final BigDecimal COMISION = new BigDecimal("0.03");
    static final BigDecimal ITBMS = new BigDecimal("0.07");
    static final BigDecimal RETENCION = new BigDecimal("0.01");
    static final String OK = "0", RECHAZO = "1", ERROR_TOKEN = "7";
    static final DateTimeFormatter FECHA = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter FECHA_HORA = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String ALFANUMERICO = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final HttpServer servidor;
    private final ExecutorService hilos = Executors.newFixedThreadPool(4);
    private final SecureRandom azar = new SecureRandom();
    private final Map<String, Accion> rutas = new HashMap<>();

    private final List<Usuario> usuarios = new ArrayList<>();
    private final Map<String, Sesion> sesionesAcceso = new HashMap<>();
    private final Map<String, Sesion> sesionesCrm = new HashMap<>();
    private final Map<String, Comercio> comercios = new LinkedHashMap<>();
    private final Map<String, Vale> vales = new LinkedHashMap<>();
    private final Map<String, Caja> cajas = new LinkedHashMap<>();
    private final List<OrdenPago> ordenes = new ArrayList<>();
    private final Map<String, Imagen> imagenes = new HashMap<>();
    private int sigUsuario = 1, sigCaja = 1, sigTransaccion = 1, sigOrden = 1, sigCategoria = 1,
            sigImpuesto = 1, sigProducto = 1, sigCupon = 1, sigImagen = 1;

    public ServidorSimulado(int puerto) throws IOException {
        cargarVales(Path.of(System.getProperty("servidor.vales", "stubs/servidor/vales.csv")));
        servidor = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), puerto), 0);
        servidor.setExecutor(hilos);
        servidor.createContext("/", this::atender);

        post("/valepanama/signupV2", this::registrar);
        post("/valepanama/registrosmallshi", this::registrarSmallshi);
        post("/valepanama/loginV2", this::login);
        post("/valepanama/logoutV2", this::logout);
        post("/valepanama/passwordrecoveryV2", this::recuperarClave);
        post("/valepanama/changepasswordV2", this::cambiarClave);
        post("/valepanama/changeinfoV2", this::cambiarDatos);
        post("/valepanama/abrircajaV2", this::abrirCaja);
        post("/valepanama/listsessionesV2", this::listarSesiones);
        post("/valepanama/payticketV2", this::pagarTickets);
        post("/valepanama/transactionsV2", this::listarTransacciones);
        post("/valepanama/totalcajaV2", this::totalCaja);
        post("/valepanama/cerrarcajaV2", this::cerrarCaja);
        post("/valepanama/listapagosV2", this::listarPagos);
        get("/producto/listCategoria", this::listarCategorias);
        post("/valepanama/crearNuevaCategoria", this::crearCategoria);
        get("/valepanama/listImpuestos", this::listarImpuestos);
        post("/valepanama/crearNuevoImpuesto", this::crearImpuesto);
        post("/valepanama/newproducto", this::crearProducto);
        post("/valepanama/modproducto", this::modificarProducto);
        get("/producto/listByCategoriawebpos", this::listarProductos);
        post("/cupon/newcupon", this::crearCupon);
        get("/cupon/datosCupon", this::datosCupon);
        get("/cupon/leidoCupon", this::leerCupon);
    }

    public int getPuerto() {
        return servidor.getAddress().getPort();
    }

    public void iniciar() {
        servidor.start();
    }

    public void parar() {
        servidor.stop(0);
        hilos.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        ServidorSimulado s = new ServidorSimulado(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.iniciar();
        System.out.println("Servidor simulado en http://127.0.0.1:" + s.getPuerto());
    }

    // ------------------------------------------------------------------ modelo en memoria

    interface Accion {
        Map<String, Object> atender(Peticion p) throws Rechazo;
    }

    static class Rechazo extends Exception {
        final String codigo;

        Rechazo(String mensaje) {
            this(RECHAZO, mensaje);
        }

        Rechazo(String codigo, String mensaje) {
            super(mensaje);
            this.codigo = codigo;
        }
    }

    static class Peticion {
        final Map<String, String> campos = new HashMap<>();
        final Map<String, Archivo> archivos = new HashMap<>();

        String campo(String nombre) {
            String v = campos.get(nombre);
            return v == null ? "" : v.trim();
        }
    }

    record Archivo(String nombre, byte[] datos) {
    }

    record Imagen(String ruta, String nombre, String tipo, byte[] datos) {
    }

    static class Usuario {
        String id, email, clave, nombre, cedula, telefono, comercioTecleado, userToken, patrocinador;
        boolean claveCaducada, registroSmallshi;
        Comercio comercio;
        final List<String> correos = new ArrayList<>();
    }

    record Sesion(String acceso, String crm, Usuario usuario) {
    }

    static class Comercio {
        String clave, tienda;
        final List<Categoria> categorias = new ArrayList<>();
        final List<Impuesto> impuestos = new ArrayList<>();
        final List<Producto> productos = new ArrayList<>();
        final List<Cupon> cupones = new ArrayList<>();
    }

    record Categoria(String id, String titulo) {
    }

    record Impuesto(String id, String nombre, BigDecimal porcentaje, String creado) {
    }

    static class Producto {
        String id, titulo, categoria, impuesto;
        BigDecimal precio;
        Imagen imagen;
    }

    static class Vale {
        String id, redimido, caja;
        BigDecimal valor;
        LocalDate vence;
        boolean anulado;
    }

    record Transaccion(String id, String fecha, String vale, BigDecimal monto) {
    }

    static class Caja {
        String id, terminal, apertura, cierre = "", orden = "";
        Comercio comercio;
        final List<Transaccion> transacciones = new ArrayList<>();

        boolean abierta() {
            return cierre.isEmpty();
        }

        BigDecimal volumen() {
            return transacciones.stream().map(Transaccion::monto).reduce(BigDecimal.ZERO, BigDecimal::add);
        }
    }

    static class OrdenPago {
        String numero;
        LocalDate fecha;
        Comercio comercio;
        final List<Caja> cajas = new ArrayList<>();
    }

    static class Cupon {
        String id, nombre, descripcion, codigo, tipo, creador, creado;
        LocalDate desde, hasta;
        int cantidad, porUsuario, usos;
        BigDecimal porcentaje;
        Imagen imagen;
        final List<Producto> productos = new ArrayList<>();
    }

    // ------------------------------------------------------------------ HTTP

    private void post(String ruta, Accion accion) {
        rutas.put("POST " + ruta, accion);
    }

    private void get(String ruta, Accion accion) {
        rutas.put("GET " + ruta, accion);
    }

    private void atender(HttpExchange ex) {
        try {
            String ruta = ex.getRequestURI().getPath();
            if (ruta.startsWith("/imagenes/") && ex.getRequestMethod().equals("GET")) {
                servirImagen(ex, ruta.substring("/imagenes/".length()));
                return;
            }
            Accion accion = rutas.get(ex.getRequestMethod() + " " + ruta);
            if (accion == null) {
                boolean otroMetodo = rutas.containsKey("GET " + ruta) || rutas.containsKey("POST " + ruta);
                enviarJson(ex, otroMetodo ? 405 : 404, respuesta("false", RECHAZO,
                        otroMetodo ? "M\u00e9todo no permitido en " + ruta : "Ruta no encontrada: " + ruta, null));
                return;
            }
            Map<String, Object> r;
            try {
                Peticion p = leerPeticion(ex);
                synchronized (this) {
                    r = accion.atender(p);
                }
            } catch (Rechazo rz) {
                r = respuesta("false", rz.codigo, rz.getMessage(), null);
            }
            enviarJson(ex, 200, r);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                enviarJson(ex, 500, respuesta("false", RECHAZO, "Error interno del servidor simulado", null));
            } catch (IOException ignorada) {
                // la conexion ya no admite respuesta
            }
        } finally {
            ex.close();
        }
    }

    private void enviarJson(HttpExchange ex, int estado, Map<String, Object> cuerpo) throws IOException {
        enviar(ex, estado, "application/json; charset=UTF-8", json(cuerpo).getBytes(StandardCharsets.UTF_8));
    }

    private static void enviar(HttpExchange ex, int estado, String tipo, byte[] datos) throws IOException {
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(estado, datos.length == 0 ? -1 : datos.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(datos);
        }
    }

    private void servirImagen(HttpExchange ex, String ruta) throws IOException {
        Imagen img;
        synchronized (this) {
            img = imagenes.get(ruta);
        }
        if (img == null) {
            enviarJson(ex, 404, respuesta("false", RECHAZO, "La imagen no existe", null));
        } else {
            enviar(ex, 200, img.tipo(), img.datos());
        }
    }

    private static Peticion leerPeticion(HttpExchange ex) throws IOException, Rechazo {
        Peticion p = new Peticion();
        String consulta = ex.getRequestURI().getRawQuery();
        if (consulta != null) {
            leerFormulario(consulta, p.campos);
        }
        byte[] cuerpo = ex.getRequestBody().readAllBytes();
        String tipo = ex.getRequestHeaders().getFirst("Content-Type");
        tipo = tipo == null ? "" : tipo;
        String tipoMin = tipo.toLowerCase(Locale.ROOT);
        if (tipoMin.startsWith("application/x-www-form-urlencoded")) {
            leerFormulario(new String(cuerpo, StandardCharsets.UTF_8), p.campos);
        } else if (tipoMin.startsWith("multipart/form-data")) {
            leerMultipart(cuerpo, tipo, p);
        }
        return p;
    }

    static void leerFormulario(String texto, Map<String, String> destino) {
        for (String par : texto.split("&")) {
            if (par.isEmpty()) {
                continue;
            }
            int i = par.indexOf('=');
            String clave = i < 0 ? par : par.substring(0, i);
            String valor = i < 0 ? "" : par.substring(i + 1);
            destino.put(URLDecoder.decode(clave, StandardCharsets.UTF_8), URLDecoder.decode(valor, StandardCharsets.UTF_8));
        }
    }

    /**
     * Partes de Retrofit 1: los @Part String llegan como JSON (GsonConverter) con comillas y
     * escapes, y los TypedFile con filename y un Content-Type que puede ser multipart/form-data.
     */
    static void leerMultipart(byte[] cuerpo, String tipo, Peticion p) throws Rechazo {
        String frontera = parametroCabecera(tipo, "boundary");
        if (frontera == null || frontera.isEmpty()) {
            throw new Rechazo("Cuerpo multipart sin boundary");
        }
        String texto = new String(cuerpo, StandardCharsets.ISO_8859_1);
        String delimitador = "--" + frontera;
        int pos = texto.indexOf(delimitador);
        while (pos >= 0) {
            int inicio = pos + delimitador.length();
            if (texto.startsWith("--", inicio)) {
                break;
            }
            int finLinea = texto.indexOf("\r\n", inicio);
            int siguiente = texto.indexOf("\r\n" + delimitador, inicio);
            if (finLinea < 0 || siguiente < 0) {
                break;
            }
            String parte = texto.substring(finLinea + 2, Math.max(finLinea + 2, siguiente));
            int separador = parte.indexOf("\r\n\r\n");
            String cabeceras = separador < 0 ? parte : parte.substring(0, separador);
            byte[] contenido = (separador < 0 ? "" : parte.substring(separador + 4)).getBytes(StandardCharsets.ISO_8859_1);
            String nombre = null, archivo = null, tipoParte = "";
            for (String linea : cabeceras.split("\r\n")) {
                String minusculas = linea.toLowerCase(Locale.ROOT);
                if (minusculas.startsWith("content-disposition:")) {
                    nombre = parametroCabecera(linea, "name");
                    archivo = parametroCabecera(linea, "filename");
                } else if (minusculas.startsWith("content-type:")) {
                    tipoParte = minusculas.substring("content-type:".length()).trim();
                }
            }
            if (nombre != null) {
                if (archivo != null) {
                    p.archivos.put(nombre, new Archivo(archivo, contenido));
                } else {
                    p.campos.put(nombre, valorParte(new String(contenido, StandardCharsets.UTF_8), tipoParte));
                }
            }
            pos = siguiente + 2;
        }
    }

    static String valorParte(String valor, String tipo) {
        String v = valor.trim();
        if (tipo.contains("json") || (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\""))) {
            try {
                Object o = new LectorJson(v).leerTodo();
                if (o instanceof String s) {
                    return s;
                }
            } catch (IllegalArgumentException e) {
                // no era una cadena JSON: se usa tal cual
            }
        }
        return valor;
    }

    static String parametroCabecera(String cabecera, String clave) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + clave + "\\s*=\\s*(\"([^\"]*)\"|[^;\\s]*)", Pattern.CASE_INSENSITIVE)
                .matcher(cabecera);
        if (!m.find()) {
            return null;
        }
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    // ------------------------------------------------------------------ respuestas y utilidades

    static Map<String, Object> respuesta(String estado, String codigo, String mensaje, Object datos) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", estado);
        r.put("code", codigo);
        r.put("message", mensaje);
        if (datos != null) {
            r.put("data", datos);
        }
        return r;
    }

    static Map<String, Object> ok(String mensaje, Object datos) {
        return respuesta("true", OK, mensaje, datos);
    }

    static Map<String, Object> obj(Object... claveValor) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < claveValor.length; i += 2) {
            m.put((String) claveValor[i], claveValor[i + 1]);
        }
        return m;
    }

    static String dinero(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String porcentaje(BigDecimal v) {
        BigDecimal s = v.stripTrailingZeros();
        return (s.scale() < 0 ? s.setScale(0) : s).toPlainString();
    }

    static String ahora() {
        return LocalDateTime.now().format(FECHA_HORA);
    }

    static BigDecimal numero(String texto, String mensaje) throws Rechazo {
        try {
            return new BigDecimal(texto.replace(',', '.'));
        } catch (NumberFormatException e) {
            throw new Rechazo(mensaje);
        }
    }

    static int entero(String texto, int porDefecto, String mensaje) throws Rechazo {
        if (texto.isEmpty()) {
            return porDefecto;
        }
        try {
            return Integer.parseInt(texto);
        } catch (NumberFormatException e) {
            throw new Rechazo(mensaje);
        }
    }

    static LocalDate fecha(String texto, String mensaje) throws Rechazo {
        try {
            return LocalDate.parse(texto, FECHA);
        } catch (DateTimeParseException e) {
            throw new Rechazo(mensaje);
        }
    }

    static String texto(Object o) {
        return o instanceof BigDecimal n ? porcentaje(n) : String.valueOf(o).trim();
    }

    static boolean correoValido(String email) {
        return email.matches("[A-Za-z0-9+._%-]{1,256}@[A-Za-z0-9][A-Za-z0-9-]{0,64}(\\.[A-Za-z0-9][A-Za-z0-9-]{0,25})+");
    }

    /** El app guarda "A-B" cuando el merchantID del login es "A-B-C" (DataUser.guardarPreferencias). */
    static String normalizarComercio(String id) {
        String[] partes = id.trim().split("-");
        return (partes.length == 3 ? partes[0] + "-" + partes[1] : id.trim()).toUpperCase(Locale.ROOT);
    }

    private String token() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            sb.append(Character.forDigit(azar.nextInt(16), 16));
        }
        return sb.toString();
    }

    private String aleatorio(int largo) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < largo; i++) {
            sb.append(ALFANUMERICO.charAt(azar.nextInt(ALFANUMERICO.length())));
        }
        return sb.toString();
    }

    private Usuario buscarUsuario(String email) {
        return usuarios.stream().filter(u -> u.email.equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    private Usuario usuarioAcceso(Peticion p) throws Rechazo {
        Sesion s = sesionesAcceso.get(p.campo("accessToken"));
        if (s == null) {
            throw new Rechazo(ERROR_TOKEN, "Su sesi\u00f3n ha caducado, inicie sesi\u00f3n de nuevo");
        }
        return s.usuario();
    }

    private Comercio comercioCrm(String tokencrm) throws Rechazo {
        Sesion s = sesionesCrm.get(tokencrm);
        if (s == null) {
            throw new Rechazo(ERROR_TOKEN, "Su sesi\u00f3n ha caducado, inicie sesi\u00f3n de nuevo");
        }
        return s.usuario().comercio;
    }

    private Comercio comercioDe(Usuario u, Peticion p) throws Rechazo {
        String enviado = p.campo("merchantID");
        if (!enviado.isEmpty() && !normalizarComercio(enviado).equals(u.comercio.clave)) {
            throw new Rechazo("El comercio " + enviado + " no corresponde al usuario");
        }
        return u.comercio;
    }

    private Comercio comercio(String clave) {
        return comercios.computeIfAbsent(clave, k -> {
            Comercio c = new Comercio();
            c.clave = k;
            c.tienda = String.format("%04d", comercios.size() + 1);
            return c;
        });
    }

    private Caja cajaDe(Comercio c, String id) throws Rechazo {
        if (id.isEmpty()) {
            throw new Rechazo("Debe indicar la sesi\u00f3n de caja");
        }
        Caja k = cajas.get(id);
        if (k == null || k.comercio != c) {
            throw new Rechazo("La sesi\u00f3n de caja " + id + " no existe");
        }
        return k;
    }

    private Imagen guardarImagen(Archivo a) {
        byte[] d = a.datos();
        String nombre = a.nombre().toLowerCase(Locale.ROOT);
        String tipo, ext;
        if (d.length > 2 && (d[0] & 0xFF) == 0xFF && (d[1] & 0xFF) == 0xD8) {
            tipo = "image/jpeg";
            ext = ".jpg";
        } else if (d.length > 3 && (d[0] & 0xFF) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
            tipo = "image/png";
            ext = ".png";
        } else if (d.length > 2 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') {
            tipo = "image/gif";
            ext = ".gif";
        } else if (nombre.endsWith(".jpg") || nombre.endsWith(".jpeg")) {
            tipo = "image/jpeg";
            ext = ".jpg";
        } else if (nombre.endsWith(".png")) {
            tipo = "image/png";
            ext = ".png";
        } else {
            tipo = "application/octet-stream";
            ext = ".bin";
        }
        Imagen img = new Imagen(sigImagen++ + ext, a.nombre(), tipo, d);
        imagenes.put(img.ruta(), img);
        return img;
    }

    private String url(Imagen img) {
        return "http://127.0.0.1:" + getPuerto() + "/imagenes/" + img.ruta();
    }

    private List<Object> multimedia(Imagen img) {
        List<Object> l = new ArrayList<>();
        if (img != null) {
            l.add(obj("imagen", url(img), "mini", url(img), "filename", img.nombre()));
        }
        return l;
    }

    // ------------------------------------------------------------------ vales

    private void cargarVales(Path archivo) throws IOException {
        if (!Files.exists(archivo)) {
            throw new IOException("No se encuentra el archivo de vales " + archivo.toAbsolutePath());
        }
        int n = 0;
        for (String linea : Files.readAllLines(archivo, StandardCharsets.UTF_8)) {
            n++;
            String[] c = linea.trim().split("\\s*,\\s*");
            if (linea.isBlank() || linea.startsWith("#") || c[0].equalsIgnoreCase("id")) {
                continue;
            }
            try {
                Vale v = new Vale();
                v.id = c[0];
                v.valor = new BigDecimal(c[1]);
                v.vence = LocalDate.parse(c[2], FECHA);
                v.anulado = c[3].equals("1");
                vales.put(v.id, v);
            } catch (RuntimeException e) {
                throw new IOException("L\u00ednea " + n + " no v\u00e1lida en " + archivo + ": " + linea);
            }
        }
    }

    /** 0 vigente, 1 vencido, 2 ya redimido, 3 anulado, 4 no existe. */
    private static int estadoVale(Vale v) {
        if (v == null) {
            return 4;
        }
        if (v.anulado) {
            return 3;
        }
        if (v.redimido != null) {
            return 2;
        }
        return v.vence.isBefore(LocalDate.now()) ? 1 : 0;
    }

    private static String descripcionVale(Vale v, int estado) {
        return switch (estado) {
            case 0 -> "Vale vigente, vence el " + v.vence.format(FECHA);
            case 1 -> "Vale vencido el " + v.vence.format(FECHA);
            case 2 -> "Vale ya redimido el " + v.redimido + " en la sesi\u00f3n de caja " + v.caja;
            case 3 -> "Vale anulado";
            default -> "El vale no existe";
        };
    }

    private static List<String> leerTickets(String tickets) throws Rechazo {
        Object o;
        try {
            o = new LectorJson(tickets).leerTodo();
        } catch (IllegalArgumentException e) {
            throw new Rechazo("La lista de vales no es v\u00e1lida");
        }
        if (!(o instanceof List<?> lista) || lista.isEmpty()) {
            throw new Rechazo("No se recibi\u00f3 ning\u00fan vale");
        }
        List<String> ids = new ArrayList<>();
        for (Object e : lista) {
            Object id = e instanceof Map<?, ?> m ? m.get("id") : e;
            if (id == null || texto(id).isEmpty()) {
                throw new Rechazo("Hay un vale sin id en la lista");
            }
            ids.add(texto(id));
        }
        return ids;
    }

    // ------------------------------------------------------------------ usuarios

    private Map<String, Object> registrar(Peticion p) throws Rechazo {
        String afiliado = p.campo("merchantID"), email = p.campo("email"), clave = p.campo("password");
        if (afiliado.isEmpty()) {
            throw new Rechazo("Debe indicar el c\u00f3digo de afiliado del comercio");
        }
        if (!correoValido(email)) {
            throw new Rechazo("El correo electr\u00f3nico no es v\u00e1lido");
        }
        if (clave.length() < 8) {
            throw new Rechazo("La contrase\u00f1a debe tener al menos 8 caracteres");
        }
        if (p.campo("userName").isEmpty()) {
            throw new Rechazo("Debe indicar el nombre");
        }
        if (p.campo("userToken").isEmpty()) {
            throw new Rechazo("Debe indicar el token de usuario");
        }
        if (buscarUsuario(email) != null) {
            throw new Rechazo("Ya existe un usuario registrado con el correo " + email);
        }
        Usuario u = new Usuario();
        u.id = String.valueOf(sigUsuario++);
        u.email = email;
        u.clave = clave;
        u.nombre = p.campo("userName");
        u.cedula = p.campo("legalID");
        u.telefono = p.campo("phone");
        u.comercioTecleado = afiliado;
        u.userToken = p.campo("userToken");
        u.comercio = comercio(normalizarComercio(afiliado));
        usuarios.add(u);
        return ok("Usuario registrado correctamente", null);
    }

    private Map<String, Object> registrarSmallshi(Peticion p) throws Rechazo {
        Usuario u = buscarUsuario(p.campo("email"));
        if (u == null) {
            throw new Rechazo("No existe ning\u00fan usuario con el correo " + p.campo("email"));
        }
        if (!u.clave.equals(p.campo("password"))) {
            throw new Rechazo("La contrase\u00f1a no coincide con la del registro");
        }
        if (u.registroSmallshi) {
            throw new Rechazo("El usuario ya ten\u00eda el segundo registro");
        }
        u.registroSmallshi = true;
        u.patrocinador = p.campo("patrocinador_id");
        return ok("Registro completado", null);
    }

    private Map<String, Object> login(Peticion p) throws Rechazo {
        String email = p.campo("email"), clave = p.campo("password");
        if (email.isEmpty() || clave.isEmpty()) {
            throw new Rechazo("Debe indicar correo y contrase\u00f1a");
        }
        Usuario u = buscarUsuario(email);
        if (u == null || !u.clave.equals(clave)) {
            throw new Rechazo("Correo o contrase\u00f1a incorrectos");
        }
        Sesion s = new Sesion(token(), token(), u);
        sesionesAcceso.put(s.acceso(), s);
        sesionesCrm.put(s.crm(), s);
        return ok("Bienvenido, " + u.nombre, obj("accessToken", s.acceso(), "userID", u.id, "date", ahora(),
                "userName", u.nombre, "userType", "1", "merchantID", u.comercioTecleado, "tokencrm", s.crm(),
                "legalID", u.cedula, "email", u.email, "phone", u.telefono,
                "isPasswordExpired", String.valueOf(u.claveCaducada), "role", obj("id", "1")));
    }

    private Map<String, Object> logout(Peticion p) throws Rechazo {
        usuarioAcceso(p);
        Sesion s = sesionesAcceso.remove(p.campo("accessToken"));
        sesionesCrm.remove(s.crm());
        return ok("Sesi\u00f3n cerrada", null);
    }

    private Map<String, Object> recuperarClave(Peticion p) throws Rechazo {
        Usuario u = buscarUsuario(p.campo("email"));
        if (u == null) {
            throw new Rechazo("No existe ning\u00fan usuario con el correo " + p.campo("email"));
        }
        u.clave = aleatorio(10);
        u.claveCaducada = true;
        System.out.println("Clave temporal para " + u.email + ": " + u.clave);
        return ok("Se envi\u00f3 una contrase\u00f1a temporal a su correo", null);
    }

    private Map<String, Object> cambiarClave(Peticion p) throws Rechazo {
        Usuario u = usuarioAcceso(p);
        if (!u.clave.equals(p.campo("oldpassword"))) {
            throw new Rechazo("La contrase\u00f1a actual no es correcta");
        }
        if (p.campo("password").length() < 8) {
            throw new Rechazo("La nueva contrase\u00f1a debe tener al menos 8 caracteres");
        }
        u.clave = p.campo("password");
        u.claveCaducada = false;
        return ok("Contrase\u00f1a cambiada correctamente", null);
    }

    private Map<String, Object> cambiarDatos(Peticion p) throws Rechazo {
        Usuario u = usuarioAcceso(p);
        String nombre = p.campo("firstName"), telefono = p.campo("phone"), cedula = p.campo("legalID");
        if (nombre.isEmpty() || telefono.isEmpty() || cedula.isEmpty()) {
            throw new Rechazo("Nombre, tel\u00e9fono y c\u00e9dula son obligatorios");
        }
        List<String[]> cambios = new ArrayList<>();
        if (!p.campo("mails").isEmpty()) {
            Object o;
            try {
                o = new LectorJson(p.campo("mails")).leerTodo();
            } catch (IllegalArgumentException e) {
                throw new Rechazo("La lista de correos no es v\u00e1lida");
            }
            if (!(o instanceof List<?> lista)) {
                throw new Rechazo("La lista de correos no es v\u00e1lida");
            }
            for (Object e : lista) {
                if (!(e instanceof Map<?, ?> m) || m.get("action") == null || m.get("email") == null) {
                    throw new Rechazo("Cada correo debe llevar action y email");
                }
                String accion = texto(m.get("action")), email = texto(m.get("email"));
                if (!accion.equals("add") && !accion.equals("delete")) {
                    throw new Rechazo("Acci\u00f3n de correo no v\u00e1lida: " + accion);
                }
                if (accion.equals("add") && !correoValido(email)) {
                    throw new Rechazo("El correo " + email + " no es v\u00e1lido");
                }
                cambios.add(new String[]{accion, email});
            }
        }
        u.nombre = nombre;
        u.telefono = telefono;
        u.cedula = cedula;
        for (String[] c : cambios) {
            u.correos.removeIf(e -> e.equalsIgnoreCase(c[1]));
            if (c[0].equals("add")) {
                u.correos.add(c[1]);
            }
        }
        return ok("Datos actualizados", null);
    }

    // ------------------------------------------------------------------ cajas y pagos

    private Map<String, Object> sesionJson(Caja k) {
        return obj("posSessionID", k.id, "posMerchantID", k.comercio.clave, "posTerminalID", k.terminal,
                "dateStart", k.apertura, "dateClosed", k.cierre, "status", k.abierta() ? "A" : "C",
                "transCount", String.valueOf(k.transacciones.size()), "totalVolume", dinero(k.volumen()),
                "paymentNo", k.orden);
    }

    private Map<String, Object> totalJson(Caja k) {
        return obj("posMerchantID", k.comercio.clave, "posTerminalID", k.terminal, "posSessionID", k.id,
                "dateStart", k.apertura, "dateClosed", k.cierre, "status", k.abierta() ? "A" : "C",
                "totalAmount", dinero(k.volumen()), "totalCount", String.valueOf(k.transacciones.size()));
    }

    private Map<String, Object> ordenJson(OrdenPago o) {
        BigDecimal volumen = o.cajas.stream().map(Caja::volumen).reduce(BigDecimal.ZERO, BigDecimal::add);
        BigDecimal comision = volumen.multiply(COMISION).setScale(2, RoundingMode.HALF_UP);
        BigDecimal impuesto = comision.multiply(ITBMS).setScale(2, RoundingMode.HALF_UP);
        BigDecimal retencion = volumen.multiply(RETENCION).setScale(2, RoundingMode.HALF_UP);
        BigDecimal pago = volumen.subtract(comision).subtract(impuesto).subtract(retencion);
        boolean delDia = o.fecha.equals(LocalDate.now());
        return obj("pmOrderNo", o.numero, "date", o.fecha.format(FECHA), "totalVolume", dinero(volumen),
                "totalComm", dinero(comision), "totalTax", dinero(impuesto), "totalTax_ret", dinero(retencion),
                "totalPayment", dinero(pago), "Fpaid", "0", "reference", "",
                "memo", o.cajas.size() + " caja(s) cerrada(s)", "status", delDia ? "A" : "C");
    }

    private Map<String, Object> abrirCaja(Peticion p) throws Rechazo {
        Comercio c = comercioDe(usuarioAcceso(p), p);
        String terminal = p.campo("terminalID");
        if (terminal.length() < 3) {
            throw new Rechazo("El nombre de la caja debe tener al menos 3 caracteres");
        }
        for (Caja k : cajas.values()) {
            if (k.comercio == c && k.abierta() && k.terminal.equalsIgnoreCase(terminal)) {
                return ok("La caja " + terminal + " ya estaba abierta", obj("data", obj("posSessionID", k.id)));
            }
        }
        Caja k = new Caja();
        k.id = String.valueOf(sigCaja++);
        k.terminal = terminal;
        k.comercio = c;
        k.apertura = ahora();
        cajas.put(k.id, k);
        return ok("Caja " + terminal + " abierta", obj("data", obj("posSessionID", k.id)));
    }

    private Map<String, Object> listarSesiones(Peticion p) throws Rechazo {
        Comercio c = comercioDe(usuarioAcceso(p), p);
        String estado = p.campo("status"), terminal = p.campo("terminalID"), sesion = p.campo("posSessionID"),
                orden = p.campo("pmOrderNo");
        List<Object> filas = new ArrayList<>();
        for (Caja k : cajas.values()) {
            if (k.comercio == c && (!estado.equalsIgnoreCase("A") || k.abierta())
                    && (terminal.isEmpty() || k.terminal.equalsIgnoreCase(terminal))
                    && (sesion.isEmpty() || k.id.equals(sesion)) && (orden.isEmpty() || k.orden.equals(orden))) {
                filas.add(sesionJson(k));
            }
        }
        return ok(filas.isEmpty() ? "No hay sesiones de caja que coincidan" : filas.size() + " sesi\u00f3n(es) de caja",
                obj("data", obj("records", filas)));
    }

    private Map<String, Object> pagarTickets(Peticion p) throws Rechazo {
        Comercio c = comercioDe(usuarioAcceso(p), p);
        String tipo = p.campo("tipo");
        if (!tipo.equals("0") && !tipo.equals("1")) {
            throw new Rechazo("Tipo de operaci\u00f3n no v\u00e1lido: 0 consulta, 1 cobro");
        }
        List<String> ids = leerTickets(p.campo("tickets"));
        Caja k = null;
        if (tipo.equals("1")) {
            k = cajaDe(c, p.campo("posSessionID"));
            if (!k.abierta()) {
                throw new Rechazo("La caja " + k.terminal + " est\u00e1 cerrada; abra una caja para cobrar vales");
            }
        }
        List<Object> tickets = new ArrayList<>();
        int cobrados = 0;
        BigDecimal total = BigDecimal.ZERO;
        for (String id : ids) {
            Vale v = vales.get(id);
            int estado = estadoVale(v);
            String descripcion = descripcionVale(v, estado);
            if (estado == 0 && k != null) {
                v.redimido = ahora();
                v.caja = k.id;
                k.transacciones.add(new Transaccion(String.valueOf(sigTransaccion++), v.redimido, v.id, v.valor));
                cobrados++;
                total = total.add(v.valor);
                descripcion = "Vale cobrado en la caja " + k.terminal;
            }
            tickets.add(obj("id", id, "value", v == null ? "0.00" : dinero(v.valor), "status", String.valueOf(estado),
                    "dateEmitted", v == null || v.redimido == null ? "" : v.redimido, "description", descripcion));
        }
        String mensaje = k == null ? "Se consultaron " + ids.size() + " vale(s)"
                : "Se cobraron " + cobrados + " de " + ids.size() + " vale(s) por B./" + dinero(total);
        return ok(mensaje, obj("data", obj("tickets", tickets)));
    }

    private Map<String, Object> listarTransacciones(Peticion p) throws Rechazo {
        Caja k = cajaDe(comercioDe(usuarioAcceso(p), p), p.campo("posSessionID"));
        List<Object> filas = new ArrayList<>();
        for (Transaccion t : k.transacciones) {
            filas.add(obj("id", t.id(), "date", t.fecha(), "cardNo", t.vale(), "amount", dinero(t.monto()), "oper", "C"));
        }
        return ok(filas.size() + " transacci\u00f3n(es) en la caja " + k.terminal, obj("data", obj("records", filas)));
    }

    private Map<String, Object> totalCaja(Peticion p) throws Rechazo {
        Caja k = cajaDe(comercioDe(usuarioAcceso(p), p), p.campo("posSessionID"));
        return ok("Total de la caja " + k.terminal, obj("data", totalJson(k)));
    }

    private Map<String, Object> cerrarCaja(Peticion p) throws Rechazo {
        Comercio c = comercioDe(usuarioAcceso(p), p);
        Caja k = cajaDe(c, p.campo("posSessionID"));
        if (!k.abierta()) {
            throw new Rechazo("La caja " + k.terminal + " ya estaba cerrada");
        }
        LocalDate hoy = LocalDate.now();
        OrdenPago o = ordenes.stream().filter(x -> x.comercio == c && x.fecha.equals(hoy)).findFirst().orElse(null);
        if (o == null) {
            o = new OrdenPago();
            o.numero = String.valueOf(sigOrden++);
            o.fecha = hoy;
            o.comercio = c;
            ordenes.add(o);
        }
        k.cierre = ahora();
        k.orden = o.numero;
        o.cajas.add(k);
        return ok("Caja cerrada e incluida en la orden de pago " + o.numero, obj("data", totalJson(k)));
    }

    private Map<String, Object> listarPagos(Peticion p) throws Rechazo {
        Comercio c = comercioDe(usuarioAcceso(p), p);
        LocalDate desde = fecha(p.campo("dateFrom"), "La fecha inicial no es v\u00e1lida (yyyy-MM-dd)");
        LocalDate hasta = fecha(p.campo("dateTo"), "La fecha final no es v\u00e1lida (yyyy-MM-dd)");
        if (hasta.isBefore(desde)) {
            throw new Rechazo("La fecha final es anterior a la inicial");
        }
        List<Object> filas = new ArrayList<>();
        for (OrdenPago o : ordenes) {
            if (o.comercio == c && !o.fecha.isBefore(desde) && !o.fecha.isAfter(hasta)) {
                filas.add(ordenJson(o));
            }
        }
        return ok(filas.size() + " orden(es) de pago", obj("data", obj("records", filas)));
    }

    // ------------------------------------------------------------------ catalogo

    private Map<String, Object> productoJson(Producto pr) {
        return obj("product_id", pr.id, "title", pr.titulo, "price", dinero(pr.precio), "category_id", pr.categoria,
                "impuestos_id", pr.impuesto, "multimedia", multimedia(pr.imagen));
    }

    private Map<String, Object> listarCategorias(Peticion p) throws Rechazo {
        Comercio c = comercioCrm(p.campo("token"));
        List<Object> filas = new ArrayList<>();
        for (Categoria k : c.categorias) {
            filas.add(obj("category_id", k.id(), "title", k.titulo(), "activa", "1"));
        }
        return ok(filas.size() + " categor\u00eda(s)", filas);
    }

    private Map<String, Object> crearCategoria(Peticion p) throws Rechazo {
        Comercio c = comercioCrm(p.campo("tokencrm"));
        String nombre = p.campo("categoria_nombre");
        if (nombre.isEmpty()) {
            throw new Rechazo("Debe indicar el nombre de la categor\u00eda");
        }
        if (c.categorias.stream().anyMatch(k -> k.titulo().equalsIgnoreCase(nombre))) {
            throw new Rechazo("Ya existe la categor\u00eda " + nombre);
        }
        c.categorias.add(new Categoria(String.valueOf(sigCategoria++), nombre));
        return ok("Categor\u00eda creada", null);
    }

    private Map<String, Object> listarImpuestos(Peticion p) throws Rechazo {
        Comercio c = comercioCrm(p.campo("tokencrm"));
        List<Object> filas = new ArrayList<>();
        for (Impuesto i : c.impuestos) {
            filas.add(obj("id", i.id(), "nombre", i.nombre(), "porcetanje", porcentaje(i.porcentaje()), "estado", "1",
                    "updated", i.creado(), "shop_tiendas_id", c.tienda));
        }
        return ok(filas.size() + " impuesto(s)", filas);
    }

    private Map<String, Object> crearImpuesto(Peticion p) throws Rechazo {
        Comercio c = comercioCrm(p.campo("tokencrm"));
        String nombre = p.campo("impuesto_nombre");
        if (nombre.isEmpty()) {
            throw new Rechazo("Debe indicar el nombre del impuesto");
        }
        BigDecimal tasa = numero(p.campo("impuesto_porcentaje"), "El porcentaje del impuesto no es v\u00e1lido");
        if (tasa.signum() < 0 || tasa.compareTo(new BigDecimal(100)) > 0) {
            throw new Rechazo("El porcentaje del impuesto debe estar entre 0 y 100");
        }
        Impuesto i = new Impuesto(String.valueOf(sigImpuesto++), nombre, tasa, ahora());
        c.impuestos.add(i);
        return ok("Impuesto creado", obj("impuesto_id", i.id()));
    }

    /** Valida los campos comunes de newproducto y modproducto; no guarda nada. */
    private Producto leerProducto(Comercio c, Peticion p) throws Rechazo {
        Producto pr = new Producto();
        pr.titulo = p.campo("title");
        pr.categoria = p.campo("category_id");
        pr.impuesto = p.campo("impuestos_id");
        if (pr.titulo.isEmpty()) {
            throw new Rechazo("Debe indicar el nombre del producto");
        }
        pr.precio = numero(p.campo("price"), "El precio no es v\u00e1lido");
        if (pr.precio.signum() < 0) {
            throw new Rechazo("El precio no puede ser negativo");
        }
        if (c.categorias.stream().noneMatch(k -> k.id().equals(pr.categoria))) {
            throw new Rechazo("La categor\u00eda indicada no existe");
        }
        if (c.impuestos.stream().noneMatch(i -> i.id().equals(pr.impuesto))) {
            throw new Rechazo("El impuesto indicado no existe");
        }
        return pr;
    }

    private Map<String, Object> crearProducto(Peticion p) throws Rechazo {
        Comercio c = comercioCrm(p.campo("tokencrm"));
        Producto pr = leerProducto(c, p);
        pr.id = String.valueOf(sigProducto++);
        if (p.archivos.containsKey("image")) {
            pr.imagen = guardarImagen(p.archivos.get("image"));
        }
        c.productos.add(pr);
        return ok("Producto creado correctamente", null);
    }

    private Map<String, Object> modificarProducto(Peticion p) throws Rechazo {
        Comercio c = comercioCrm(p.campo("tokencrm"));
        Producto pr = c.productos.stream().filter(x -> x.id.equals(p.campo("product_id"))).findFirst()
                .orElseThrow(() -> new Rechazo("El producto no existe"));
        Producto nuevo = leerProducto(c, p);
        pr.titulo = nuevo.titulo;
        pr.precio = nuevo.precio;
        pr.categoria = nuevo.categoria;
        pr.impuesto = nuevo.impuesto;
        if (p.archivos.containsKey("image")) {
            pr.imagen = guardarImagen(p.archivos.get("image"));
        }
        return ok("Producto modificado correctamente", productoJson(pr));
    }

    private Map<String, Object> listarProductos(Peticion p) throws Rechazo {
        Comercio c = comercioCrm(p.campo("token"));
        String categoria = p.campo("categoria_id");
        if (c.categorias.stream().noneMatch(k -> k.id().equals(categoria))) {
            throw new Rechazo("La categor\u00eda indicada no existe");
        }
        int porPagina = entero(p.campo("nregistro"), 50, "nregistro no es v\u00e1lido");
        int pagina = entero(p.campo("pagina"), 1, "p\u00e1gina no es v\u00e1lida");
        if (porPagina < 1 || pagina < 1) {
            throw new Rechazo("nregistro y p\u00e1gina deben ser mayores que cero");
        }
        List<Producto> deCategoria = c.productos.stream().filter(x -> x.categoria.equals(categoria)).toList();
        List<Object> filas = new ArrayList<>();
        long desde = (long) (pagina - 1) * porPagina;
        for (long i = desde; i < Math.min(deCategoria.size(), desde + porPagina); i++) {
            filas.add(productoJson(deCategoria.get((int) i)));
        }
        return ok(filas.size() + " producto(s) en la p\u00e1gina " + pagina, obj("pagina", String.valueOf(pagina),
                "nregistro", String.valueOf(porPagina), "nproductos_total", String.valueOf(deCategoria.size()),
                "productos", filas));
    }

    // ------------------------------------------------------------------ cupones

    private Map<String, Object> cuponJson(Cupon cu) {
        List<Object> productos = new ArrayList<>();
        for (Producto pr : cu.productos) {
            productos.add(obj("shop_products_product_id", pr.id, "nombre", pr.titulo, "imagenes", multimedia(pr.imagen)));
        }
        return obj("id", cu.id, "name", cu.nombre, "id_customer", cu.creador, "description", cu.descripcion,
                "date_from", cu.desde.format(FECHA) + " 00:00:00", "date_to", cu.hasta.format(FECHA) + " 23:59:59",
                "quantity", String.valueOf(cu.cantidad), "quantity_per_user", String.valueOf(cu.porUsuario),
                "code", cu.codigo, "reduction_percent", porcentaje(cu.porcentaje), "reduction_exclude_special", cu.tipo,
                "tipoapli", cu.productos.isEmpty() ? "1" : "0", "active", "1", "date_add", cu.creado,
                "fotopromo", cu.imagen == null ? "" : url(cu.imagen), "pro_restringidos", productos);
    }

    private Map<String, Object> crearCupon(Peticion p) throws Rechazo {
        Comercio c = comercioCrm(p.campo("tokencrm"));
        Usuario u = usuarioAcceso(p);
        Cupon cu = new Cupon();
        cu.nombre = p.campo("nombre");
        cu.descripcion = p.campo("descripcion");
        cu.tipo = p.campo("tipo");
        if (cu.nombre.isEmpty()) {
            throw new Rechazo("Debe indicar el nombre de la promoci\u00f3n");
        }
        cu.desde = fecha(p.campo("date_from"), "La fecha de inicio no es v\u00e1lida (yyyy-MM-dd)");
        cu.hasta = fecha(p.campo("date_to"), "La fecha de fin no es v\u00e1lida (yyyy-MM-dd)");
        if (cu.hasta.isBefore(cu.desde)) {
            throw new Rechazo("La fecha de fin es anterior a la de inicio");
        }
        cu.cantidad = entero(p.campo("quantity"), 0, "Las unidades totales no son v\u00e1lidas");
        cu.porUsuario = entero(p.campo("quantity_per_user"), 0, "Las unidades por usuario no son v\u00e1lidas");
        if (cu.cantidad < 1 || cu.porUsuario < 0) {
            throw new Rechazo("Las unidades totales deben ser al menos 1");
        }
        cu.porcentaje = p.campo("reduction_percent").isEmpty() ? BigDecimal.ZERO
                : numero(p.campo("reduction_percent"), "El porcentaje de descuento no es v\u00e1lido");
        if (cu.tipo.equals("1")) {
            if (cu.porcentaje.signum() <= 0 || cu.porcentaje.compareTo(new BigDecimal(100)) > 0) {
                throw new Rechazo("El porcentaje de descuento debe ser mayor que 0 y como mucho 100");
            }
        } else if (!cu.tipo.equals("4")) {
            throw new Rechazo("Tipo de promoci\u00f3n no v\u00e1lido: 1 descuento, 4 dos por uno");
        }
        String productosJson = p.campo("productosjson").isEmpty() ? "[]" : p.campo("productosjson");
        Object lista;
        try {
            lista = new LectorJson(productosJson).leerTodo();
        } catch (IllegalArgumentException e) {
            throw new Rechazo("La lista de productos no es v\u00e1lida");
        }
        if (!(lista instanceof List<?> elementos)) {
            throw new Rechazo("La lista de productos no es v\u00e1lida");
        }
        for (Object e : elementos) {
            String id = texto(e instanceof Map<?, ?> m ? m.get("product_id") : e);
            Producto pr = c.productos.stream().filter(x -> x.id.equals(id)).findFirst()
                    .orElseThrow(() -> new Rechazo("El producto " + id + " no existe en el cat\u00e1logo"));
            if (!cu.productos.contains(pr)) {
                cu.productos.add(pr);
            }
        }
        do {
            cu.codigo = aleatorio(5);
        } while (buscarCupon(c, cu.codigo) != null);
        cu.id = String.valueOf(sigCupon++);
        cu.creador = u.id;
        cu.creado = ahora();
        if (p.archivos.containsKey("image")) {
            cu.imagen = guardarImagen(p.archivos.get("image"));
        }
        c.cupones.add(cu);
        String qr = String.format("%09d", Integer.parseInt(cu.id)) + c.tienda + cu.codigo;
        System.out.println("Cupon " + cu.id + " tienda " + c.tienda + " codigo " + cu.codigo + " QR: " + qr);
        return ok("Promoci\u00f3n creada con el c\u00f3digo " + cu.codigo, List.of(List.of(cuponJson(cu))));
    }

    private static Cupon buscarCupon(Comercio c, String codigo) {
        return c.cupones.stream().filter(x -> x.codigo.equalsIgnoreCase(codigo)).findFirst().orElse(null);
    }

    private Cupon cuponDeTienda(String tienda, String codigo) throws Rechazo {
        for (Comercio c : comercios.values()) {
            if (c.tienda.equals(tienda)) {
                Cupon cu = buscarCupon(c, codigo);
                if (cu != null) {
                    return cu;
                }
            }
        }
        throw new Rechazo("El cup\u00f3n " + codigo + " no existe en la tienda " + tienda);
    }

    private Map<String, Object> datosCupon(Peticion p) throws Rechazo {
        Cupon cu = cuponDeTienda(p.campo("tiendaid"), p.campo("id"));
        return ok("Cup\u00f3n " + cu.codigo, List.of(List.of(cuponJson(cu))));
    }

    private Map<String, Object> leerCupon(Peticion p) throws Rechazo {
        Cupon cu = cuponDeTienda(p.campo("tiendaid"), p.campo("code"));
        LocalDate hoy = LocalDate.now();
        if (hoy.isBefore(cu.desde)) {
            throw new Rechazo("El cup\u00f3n es v\u00e1lido a partir del " + cu.desde.format(FECHA));
        }
        if (hoy.isAfter(cu.hasta)) {
            throw new Rechazo("El cup\u00f3n venci\u00f3 el " + cu.hasta.format(FECHA));
        }
        if (cu.usos >= cu.cantidad) {
            throw new Rechazo("El cup\u00f3n ya se us\u00f3 las " + cu.cantidad + " veces permitidas");
        }
        cu.usos++;
        return ok("Cup\u00f3n le\u00eddo: uso " + cu.usos + " de " + cu.cantidad, null);
    }

    // ------------------------------------------------------------------ JSON

    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        escribir(sb, o);
        return sb.toString();
    }

    static void escribir(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Map<?, ?> m) {
            sb.append('{');
            boolean primero = true;
            for (Map.Entry<?, ?> e : m.entrySet()) {
                sb.append(primero ? "" : ",");
                primero = false;
                escribir(sb, String.valueOf(e.getKey()));
                sb.append(':');
                escribir(sb, e.getValue());
            }
            sb.append('}');
        } else if (o instanceof Collection<?> c) {
            sb.append('[');
            boolean primero = true;
            for (Object e : c) {
                sb.append(primero ? "" : ",");
                primero = false;
                escribir(sb, e);
            }
            sb.append(']');
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else {
            sb.append('"');
            for (char ch : o.toString().toCharArray()) {
                switch (ch) {
                    case '"' -> sb.append("\\\"");
                    case '\\' -> sb.append("\\\\");
                    case '\n' -> sb.append("\\n");
                    case '\r' -> sb.append("\\r");
                    case '\t' -> sb.append("\\t");
                    default -> {
                        if (ch < 0x20) {
                            sb.append(String.format("\\u%04x", (int) ch));
                        } else {
                            sb.append(ch);
                        }
                    }
                }
            }
            sb.append('"');
        }
    }

    /** Lector JSON minimo: objetos (Map), listas, cadenas, numeros (BigDecimal), true/false/null. */
    static class LectorJson {
        private final String s;
        private int i;

        LectorJson(String s) {
            this.s = s;
        }

        Object leerTodo() {
            Object v = valor();
            espacios();
            if (i != s.length()) {
                throw error();
            }
            return v;
        }

        private IllegalArgumentException error() {
            return new IllegalArgumentException("JSON no v\u00e1lido en la posici\u00f3n " + i);
        }

        private void espacios() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private Object valor() {
            espacios();
            if (i >= s.length()) {
                throw error();
            }
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                espacios();
                if (s.startsWith("}", i)) {
                    i++;
                    return m;
                }
                while (true) {
                    espacios();
                    if (i >= s.length() || s.charAt(i) != '"') {
                        throw error();
                    }
                    String clave = cadena();
                    espacios();
                    if (!s.startsWith(":", i)) {
                        throw error();
                    }
                    i++;
                    m.put(clave, valor());
                    espacios();
                    if (s.startsWith(",", i)) {
                        i++;
                    } else if (s.startsWith("}", i)) {
                        i++;
                        return m;
                    } else {
                        throw error();
                    }
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                espacios();
                if (s.startsWith("]", i)) {
                    i++;
                    return l;
                }
                while (true) {
                    l.add(valor());
                    espacios();
                    if (s.startsWith(",", i)) {
                        i++;
                    } else if (s.startsWith("]", i)) {
                        i++;
                        return l;
                    } else {
                        throw error();
                    }
                }
            }
            if (c == '"') {
                return cadena();
            }
            for (String literal : new String[]{"true", "false", "null"}) {
                if (s.startsWith(literal, i)) {
                    i += literal.length();
                    return literal.equals("null") ? null : Boolean.valueOf(literal);
                }
            }
            int inicio = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            try {
                return new BigDecimal(s.substring(inicio, i));
            } catch (NumberFormatException e) {
                throw error();
            }
        }

        private String cadena() {
            StringBuilder sb = new StringBuilder();
            i++;
            while (i < s.length()) {
                char c = s.charAt(i++);
                if (c == '"') {
                    return sb.toString();
                }
                if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                if (i >= s.length()) {
                    break;
                }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n' -> sb.append('\n');
                    case 'r' -> sb.append('\r');
                    case 't' -> sb.append('\t');
                    case 'b' -> sb.append('\b');
                    case 'f' -> sb.append('\f');
                    case 'u' -> {
                        if (i + 4 > s.length()) {
                            throw error();
                        }
                        try {
                            sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        } catch (NumberFormatException ex) {
                            throw error();
                        }
                        i += 4;
                    }
                    default -> sb.append(e);
                }
            }
            throw error();
        }
    }
}
