/*
 * Encrypts 200 seeded random bytes with AES/CTR, starting from a counter that overflows after one
 * block. It then passes a second cipher, the key, the IV and offset 37 to b0.a, and checks that
 * this cipher turns the ciphertext from byte 37 onward back into the matching plaintext.
 */
package g.w;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/** Decrypting an AES/CTR stream from an offset gives the same bytes as decrypting from 0. */
public class CipherSeekTest {
    @Test
    public void decryptingFromAnOffsetWrapsTheCounterLikeTheStream() throws Exception {
        // The fixed seed 42 makes the data, and so the key, the same on every run.
        Random random = new Random(42);
        byte[] plain = new byte[200];
        random.nextBytes(plain);
        // The key is the first 16 bytes of the plaintext itself.
        SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(plain, 16), "AES");
        byte[] lastCounter = new byte[16];
        Arrays.fill(lastCounter, (byte) 0xff);
        // the counter wraps past 2^128 after the first block
        IvParameterSpec iv = new IvParameterSpec(lastCounter);
        Cipher encrypt = Cipher.getInstance("AES/CTR/NoPadding");
        encrypt.init(Cipher.ENCRYPT_MODE, key, iv);
        byte[] encrypted = encrypt.doFinal(plain);
        Cipher decrypt = Cipher.getInstance("AES/CTR/NoPadding");
        // Offset 37 is 5 bytes into block 2, because 37 = 2 × 16 + 5. Block 0 uses the all-0xff
        // counter, block 1 the wrapped all-zero counter and block 2 the value 1, so this start
        // lies mid-block and past the wrap.
        b0.a(decrypt, key, iv, 37);
        assertArrayEquals(Arrays.copyOfRange(plain, 37, plain.length),
                decrypt.doFinal(Arrays.copyOfRange(encrypted, 37, encrypted.length)));
    }
}
