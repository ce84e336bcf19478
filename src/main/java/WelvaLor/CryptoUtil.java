package WelvaLor;

import java.security.SecureRandom;

class CryptoUtil {
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final long[] WEAK_KEYS = {
        0x0101010101010101L, 0xFEFEFEFEFEFEFEFEL, 0x1F1F1F1F0E0E0E0EL, 0xE0E0E0E0F1F1F1F1L
    };

    private static final long[] SEMI_WEAK_KEYS = {
        0x01FE01FE01FE01FEL, 0xFE01FE01FE01FE01L, 0x1FE01FE00EF10EF1L, 0xE01FE01FF10EF10EL,
        0x01E001E001F101F1L, 0xE001E001F101F101L, 0x1FFE1FFE0EFE0EFEL, 0xFE1FFE1FFE0EFE0EL,
        0x011F011F010E010EL, 0x1F011F010E010E01L, 0xE0FEE0FEF1FEF1FEL, 0xFEE0FEE0FEF1FEF1L
    };

    static byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    static boolean isWeakKey(byte[] key, int offset) {
        return matches(key, offset, WEAK_KEYS);
    }

    static boolean isSemiWeakKey(byte[] key, int offset) {
        return matches(key, offset, SEMI_WEAK_KEYS);
    }

    /** Compares the 8 key bytes at offset with the table, ignoring the parity bits; shorter keys are left to the size check. */
    private static boolean matches(byte[] key, int offset, long[] table) {
        if (key.length - offset < 8) {
            return false;
        }
        long k = 0;
        for (int i = 0; i < 8; i++) {
            k = (k << 8) | (key[offset + i] & 0xFE);
        }
        for (long t : table) {
            if ((t & 0xFEFEFEFEFEFEFEFEL) == k) {
                return true;
            }
        }
        return false;
    }
}
