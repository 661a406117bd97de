/*
 * Seals and opens byte arrays with an AES-GCM key kept in the Android Keystore under one alias.
 * seal creates the key on first use, prepends a fixed 6-byte header and the cipher's IV, and
 * returns null on any failure. open never creates a key and maps each failure to Corrupt or
 * KeyUnavailable, so callers can tell bad data from a Keystore problem. After deleteKey, earlier
 * sealed data opens as Corrupt, because the key lookup then finds nothing.
 */
package app.entity;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Device-bound AES-GCM sealing for the on-disk entity memory. The Keystore AES key is not
 * user-authentication-bound; a sealed body is `6-byte header ‖ 12-byte IV ‖ GCM ciphertext+tag`,
 * and the header is also bound as AAD.
 */
public final class EntityMemoryCipher {
    private static final String TAG = "EntityMemoryCipher";
    /**
     * open looks the key up only by this name, so data sealed under one alias cannot be opened
     * through another.
     */
    private static final String ALIAS = "lorritec_entity_memory_v1";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int KEY_BITS = 256;
    /**
     * seal produces nothing when the provider returns an IV of any other length, and open always
     * reads exactly this many IV bytes.
     */
    private static final int IV_BYTES = 12;
    /**
     * A 16-byte tag, which sets the 34-byte minimum in open: 6 header + 12 IV + 16 tag.
     */
    private static final int TAG_BITS = 128;

    public final SecretKey getOrCreateKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        SecretKey key = null;
        // The AndroidKeyStore provider must be loaded, here with a null parameter, before its
        // entries can be read.
        keyStore.load(null);
        Key existing = keyStore.getKey(ALIAS, null);
        if (existing instanceof SecretKey) {
            key = (SecretKey) existing;
        }
        // Reusing the stored key is what lets bodies sealed earlier still be opened.
        if (key != null) {
            return key;
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        generator.init(
                new KeyGenParameterSpec.Builder(
                        ALIAS,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
                )
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .setKeySize(KEY_BITS)
                        .setUserAuthenticationRequired(false)
                        .build()
        );
        return generator.generateKey();
    }

    /** Returns `header‖IV‖ciphertext+tag`, or null when the key is unusable. */
    public final byte[] seal(byte[] plaintext) {
        byte[] sealed = null;
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Only the mode and key are given, so the provider supplies the IV, which is read back
            // with getIV.
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey());
            byte[] iv = cipher.getIV();
            if (iv != null && iv.length == IV_BYTES) {
                byte[] header = {71, 69, 69, 49, 1, 12};
                // The AAD must be supplied before doFinal. Because the header is bound, a body
                // with altered header bytes fails the tag check in open.
                cipher.updateAAD(header);
                byte[] body = cipher.doFinal(plaintext);
                // Example: a 10-byte plaintext gives a 26-byte body (10 + 16-byte tag), so out is
                // 6 + 12 + 26 = 44 bytes.
                byte[] out = new byte[iv.length + 6 + body.length];
                System.arraycopy(header, 0, out, 0, 6);
                System.arraycopy(iv, 0, out, 6, iv.length);
                System.arraycopy(body, 0, out, 6 + iv.length, body.length);
                sealed = out;
            }
        } catch (Exception e) {
            Log.w(TAG, "seal unavailable: ".concat(e.getClass().getSimpleName()));
        }
        // Stays null both when an exception was logged and when the IV length check failed
        // silently, so callers must treat null as not sealed.
        return sealed;
    }

    public final OpenResult open(byte[] bytes) {
        byte[] header = {71, 69, 69, 49, 1, 12};
        // Shortest valid body: header, IV and a 16-byte tag.
        if (bytes.length < 34) {
            return OpenResult.Corrupt.INSTANCE;
        }
        // The header is compared byte by byte before any Keystore access, so malformed input is
        // rejected without touching the key.
        for (int i = 0; i < 6; i++) {
            if (bytes[i] != header[i]) {
                return OpenResult.Corrupt.INSTANCE;
            }
        }
        KeyStore keyStore;
        SecretKey key;
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            key = null;
            keyStore.load(null);
        } catch (Exception e) {
            Log.w(TAG, "keystore unavailable: ".concat(e.getClass().getSimpleName()));
            return OpenResult.KeyUnavailable.INSTANCE;
        }
        try {
            Key existing = keyStore.getKey(ALIAS, null);
            if (existing instanceof SecretKey) {
                key = (SecretKey) existing;
            }
        } catch (Exception e) {
            Log.w(TAG, "key unavailable: ".concat(e.getClass().getSimpleName()));
            return OpenResult.KeyUnavailable.INSTANCE;
        }
        // A missing key, as after deleteKey, is reported as Corrupt, not KeyUnavailable.
        if (key == null) {
            return OpenResult.Corrupt.INSTANCE;
        }
        OpenResult result;
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The IV is read in place from offsets 6 to 17; the ciphertext and tag start at offset
            // 18 (6 + 12).
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, bytes, 6, IV_BYTES));
            cipher.updateAAD(header);
            result = new OpenResult.Opened(cipher.doFinal(bytes, 18, bytes.length - 18));
        } catch (AEADBadTagException | KeyPermanentlyInvalidatedException e) {
            result = OpenResult.Corrupt.INSTANCE;
        } catch (Exception e) {
            Log.w(TAG, "open failed: ".concat(e.getClass().getSimpleName()));
            result = OpenResult.KeyUnavailable.INSTANCE;
        }
        return result;
    }

    /** Best-effort; deletes the key if it exists. */
    public final void deleteKey() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (keyStore.containsAlias(ALIAS)) {
                keyStore.deleteEntry(ALIAS);
            }
        } catch (Exception e) {
            Log.w(TAG, "key delete failed: ".concat(e.getClass().getSimpleName()));
        }
    }
}
