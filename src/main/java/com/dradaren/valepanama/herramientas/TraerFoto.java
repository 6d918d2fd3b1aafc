package com.dradaren.valepanama.herramientas;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Wraps picking a photo from the gallery (request 14) or the camera (request 13); the caller's
 * onActivityResult must pass the result back to foto_galeria or foto_camara.
 */
public class TraerFoto {

    Activity activity;
    Uri imageUri;
    File photo;
    public TraerFoto(Activity activity) {
        this.activity = activity;
    }

    public void lanzarGaleria(){
        final Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(intent, Enumerados.GALLERY);
    }

    /**
     * Returns without launching when the folder cannot be created, so imageUri keeps its previous
     * value.
     */
    public void lanzarCamara() {
        File carpetaFotos = new File(Environment.getExternalStorageDirectory() + "/ValePanama");
        if (!carpetaFotos.exists()) {
            if (carpetaFotos.mkdirs()) {
                Log.d("Prueba","Successfully created the parent dir:" + carpetaFotos.getName());
            }else{
                Utils.mostrarMensaje(activity,"Error al crear el directorio");
                return;
            }
        }

        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The file name is the current time in milliseconds, so each capture writes a new file
        // unless two launches fall in the same millisecond.
        photo = new File(Environment.getExternalStorageDirectory() + "/ValePanama", System.currentTimeMillis() + ".jpg");
        // The camera writes through a content URI; the authority string must match the provider
        // declared for the app. imageUri and the file are kept so foto_camara can read the photo
        // and its EXIF afterwards.
        imageUri = FileProvider.getUriForFile(activity, "com.dradaren.valepanama.provider",photo);

        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, Enumerados.CAMERA);
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Returns the downscaled bitmap from obtenerBitmapCamara, or null when it cannot be read. The
     * compression loop below only measures sizes and does not change the returned bitmap, and is
     * skipped when there is none.
     */
    public Bitmap foto_galeria(Activity context, Intent data){
        Bitmap bitmap = null;
        InputStream input = null;
        Uri selectedImage = data.getData();
        try {
            input = activity.getContentResolver().openInputStream(selectedImage);
            input.close();
            bitmap= obtenerBitmapCamara(selectedImage,context.getContentResolver());

            int size = 1024*800;
            // Starts at 103 so the first pass, after subtracting 3, compresses at quality 100.
            int quality = 103;
            int actualSize = size;

            // baja la calidad JPEG de 3 en 3 hasta quedar por debajo del tamaño
            while(bitmap != null && actualSize >= size){
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                quality -=3;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                byte[] array = baos.toByteArray();
                actualSize = array.length;
                String encodedImage  = Base64.encodeBytes(array);
                baos.flush();
                baos.close();
            }
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public Bitmap foto_camara(){
        try {
            Uri selectedImage = this.imageUri;
            activity.getContentResolver().notifyChange(selectedImage, null);
            ContentResolver cr = activity.getContentResolver();
            Bitmap bitmap = null;
            try {
                bitmap = obtenerBitmapCamara(selectedImage, cr);
                try {
                    // Reads EXIF from the photo's file, since the URI's path is the provider's
                    // and not a file path; when that fails the exception is caught and the
                    // unrotated bitmap is still returned at the end.
                    ExifInterface exif = new ExifInterface(photo.getPath());
                    String orientString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
                    if (bitmap != null) {
                        float degree = getDegree(orientString);
                        if (degree != 0) {
                            bitmap = createRotatedBitmap(bitmap, degree);
                        }
                    }
                    return bitmap;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                Log.e("Camera", e.toString());
            }
            return bitmap;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Maps EXIF orientation 6, 3 and 8 to 90, 180 and 270 degrees; every other value gives 0.
     * Throws on null, which callers catch.
     */
    public static float getDegree(String orientString) {
        return orientString.equals("6") ? 90 : (orientString.equals("3") ? 180 : (orientString.equals("8") ? 270 : 0));
    }

    /**
     * Returns null when degree is 0, so callers must only pass a non-zero angle.
     */
    public static Bitmap createRotatedBitmap(Bitmap bitmap, float degree) {
        Bitmap rotatedBitmap = null;
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.preRotate(degree);
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return rotatedBitmap;
    }

    /**
     * Decodes the image at no more than about 400000 pixels. It first reads only the bounds, then
     * subsamples, then scales to the exact pixel budget keeping the aspect ratio. Returns null when
     * the image can't be read or decoded.
     */
    public Bitmap obtenerBitmapCamara(Uri selectedImage, ContentResolver cr){
        try {
            InputStream input = cr.openInputStream(selectedImage);

            // número máximo de píxeles del bitmap resultante
            final int THUMBNAIL_SIZE = 400000;

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeStream(input, null, options);
            // The bounds pass consumes the stream, so it is reopened below for the real decode.
            input.close();

            int scale = 1;
            while (true){
                // Grows scale until width*height/scale² fits. For example, 2000x1500 = 3000000
                // pixels gives scale 3 (333333 pixels).
                if ((options.outWidth * options.outHeight) * (1 / Math.pow(scale, 2)) > THUMBNAIL_SIZE) {
                    scale++;
                } else {
                    input = cr.openInputStream(selectedImage);


                    if(scale<=1){
                        Bitmap bitmap = BitmapFactory.decodeStream(input);

                        input.close();
                        return  bitmap;
                    }else {
                        // Steps back to the last scale that was still too big, so the decode is
                        // larger than the target and the final step always shrinks the image.
                        scale--;
                        BitmapFactory.Options options2 = new BitmapFactory.Options();
                        options2.inSampleSize = scale;
                        Bitmap bitmap = BitmapFactory.decodeStream(input, null, options2);
                        int height = bitmap.getHeight();
                        int width = bitmap.getWidth();


                        // Solves x*y = 400000 with x/y = width/height. For example, 1000x750 gives
                        // y ≈ 547.7 and x ≈ 730.3.
                        double y = Math.sqrt(THUMBNAIL_SIZE / (((double) width) / height));
                        double x = (y / height) * width;

                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) x, (int) y, true);
                        bitmap.recycle();
                        bitmap = scaledBitmap;
                        System.gc();


                        input.close();
                        return bitmap;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Overwrites AppDatos/copia.jpg on external storage and returns its path, or an empty path when
     * the copy failed. The input stream is left open.
     */
    public String DuplicarArchivo(FileInputStream entrada){
        String ruta = "";
        try{
            File sd = Environment.getExternalStorageDirectory();
            File carpetaDatos = new File(sd, "/AppDatos");
            carpetaDatos.mkdir();
            File file = new File(carpetaDatos,"copia.jpg");
            ruta = Environment.getExternalStorageDirectory().toString();
            ruta = ruta+"/AppDatos/copia.jpg";

            FileOutputStream fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = entrada.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, length);
            }
            fileOutputStream.close();
        }
        catch(Exception e){
            ruta = "";
        }
        return ruta;
    }

    /**
     * The map's keys are weak, so an entry drops once the bitmap is no longer strongly reachable.
     */
    public static void RegristrarReferenciaDebilBitmap(Bitmap b, WeakHashMap<Bitmap, WeakReference<Bitmap>> references ){
        // Creamos una nueva referencia(WeakReference) a este bitmap y la guardamos en la tabla de hashes
        references.put(b, new WeakReference<Bitmap>(b));
    }

}
