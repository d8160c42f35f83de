package g.w;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/** Decrypting an AES/CTR stream from any offset gives the same bytes as decrypting from 0. */
public class CipherSeekTest {
    @Test
    public void decryptingFromAnyOffsetMatchesDecryptingFromTheStart() throws Exception {
        Random random = new Random(42);
        byte[] plain = new byte[200];
        random.nextBytes(plain);
        SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(plain, 16), "AES");
        byte[] lastCounter = new byte[16];
        Arrays.fill(lastCounter, (byte) 0xff);
        // the second IV makes the counter wrap past 2^128 on the first block
        for (byte[] ivBytes : new byte[][] {Arrays.copyOfRange(plain, 16, 32), lastCounter}) {
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            Cipher encrypt = Cipher.getInstance("AES/CTR/NoPadding");
            encrypt.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] encrypted = encrypt.doFinal(plain);
            for (int offset : new int[] {0, 5, 16, 37, 199}) {
                Cipher decrypt = Cipher.getInstance("AES/CTR/NoPadding");
                b0.a(decrypt, key, iv, offset);
                assertArrayEquals("offset " + offset,
                        Arrays.copyOfRange(plain, offset, plain.length),
                        decrypt.doFinal(Arrays.copyOfRange(encrypted, offset, encrypted.length)));
            }
        }
    }
}
