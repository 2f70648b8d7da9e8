/*
 * Computes hexadecimal message digests, either of a byte array or of a file read fully into memory
 * first. sha256OfFile reads the file, sha256 selects SHA-256, digest runs the named MessageDigest
 * algorithm, and toHex renders the result as lowercase hex.
 */
package app.normedex;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class Hashes{

    public static String sha256OfFile(String filePath){

        byte[] filebyte = readFileBytes(filePath);

        return sha256(filebyte);
    }

    private static byte[] readFileBytes(String filePath){

        byte[] filebyte;

        try{
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(filePath));
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            // Reads chunks of up to this size until read returns -1, collecting all of them in
            // bos, so memory use grows with the file size.
            byte[] buffer = new byte[512000];//500k

            int len = bis.read(buffer);

            while(len != -1){
                bos.write(buffer, 0, len);
                len = bis.read(buffer);
            }

            filebyte = bos.toByteArray();

            bis.close();
        }
        catch(Throwable t){
            // Any failure, checked or not, leaves this undeclared method unchanged; the throw in
            // front of the call only satisfies the compiler.
            throw rethrow(t);
        }

        return filebyte;
    }

    public static String sha256(byte[] data){
        return digest(data, "SHA-256");
    }

    public static String digest(byte[] data, String md){

        String digest;

        MessageDigest messageDigest = null;

        try{
            // Takes any algorithm name MessageDigest knows; "SHA-256" gives 32 bytes and so 64 hex
            // characters.
            messageDigest = MessageDigest.getInstance(md);//MD5/SHA-256/SHA1
        }
        catch(NoSuchAlgorithmException e){
            e.printStackTrace();
        }

        messageDigest.update(data);
        digest = toHex(messageDigest.digest());

        return digest;
    }

    public static String toHex(byte[] data){

        final int size = data.length;
        final StringBuffer hash = new StringBuffer(size * 2);
        int value;

        for(int i = 0; i < size; i++){

            // Adds 256 to a negative byte to reach 0..255, e.g. -1 becomes 255 and prints "ff";
            // values under 16 get a leading zero, so 10 prints "0a".
            for(value = data[i]; value < 0; value += 0x100){}

            if(value < 16){
                hash.append("0");
            }

            hash.append(Integer.toString(value, 16));
        }

        return hash.toString();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T{
        throw (T)thrown;
    }

}
