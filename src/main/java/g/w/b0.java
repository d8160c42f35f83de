package g.w;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's helpers: the connection dialogs, the stream cipher seek and the key unwrap.
 */
public class b0 {

    /** Posts the dialog that asks how to find the player: read its QR code or search the network. */
    public static void a(Activity activity, Handler handler, DialogInterface.OnClickListener connect,
                         DialogInterface.OnClickListener scan) {
        handler.post(() -> new AlertDialog.Builder(activity)
                .setTitle("Connect to a player")
                .setMessage("Scan the player's QR code, or search the network for players?")
                .setPositiveButton("Scan QR code", connect)
                .setNegativeButton("Search network", scan)
                .show());
    }

    /** Shows the dialog offered when a search found no player: search again, or slower. */
    public static void b(Activity activity, DialogInterface.OnClickListener normal,
                         DialogInterface.OnClickListener slower) {
        new AlertDialog.Builder(activity)
                .setTitle("No player found")
                .setMessage("Search the network again?")
                .setPositiveButton("Search again", normal)
                .setNegativeButton("Search slower", slower)
                .show();
    }

    /**
     * Moves an AES/CTR cipher to a byte position of the stream: the counter becomes the IV plus
     * position / 16, and the first position % 16 key stream bytes of that block are used up.
     */
    public static void a(Cipher cipher, SecretKeySpec key, IvParameterSpec iv, long position)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        byte[] counter = new BigInteger(1, iv.getIV()).add(BigInteger.valueOf(position / 16)).toByteArray();
        byte[] block = new byte[16];
        int length = Math.min(counter.length, 16);
        System.arraycopy(counter, counter.length - length, block, 16 - length, length);
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(block));
        cipher.update(new byte[(int) (position % 16)]);
    }

    /**
     * Unwraps a key held by the native key store. The key store of this build holds no key, so
     * there is nothing to unwrap.
     */
    public static String b(String wrapped, String key) throws IllegalBlockSizeException, InvalidKeyException,
            BadPaddingException, NoSuchAlgorithmException, NoSuchPaddingException {
        throw new InvalidKeyException("The key store holds no key");
    }
}
