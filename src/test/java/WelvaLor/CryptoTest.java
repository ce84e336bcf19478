package WelvaLor;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.HexFormat;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class CryptoTest {
    static final HexFormat HEX = HexFormat.of().withUpperCase();

    @Test
    void desVectorsWeakKeysAndOptIn() throws Exception {
        byte[] key = HEX.parseHex("133457799BBCDFF1");
        byte[] iv = new byte[8];
        DesCipherSpec des = new DesCipherSpec();
        CryptoException ex = assertThrows(CryptoException.class, () -> des.newEncryptor(key, iv));
        assertEquals("DES is deprecated.", ex.getMessage());
        Globals.desEnabled = true;
        try {
            byte[] enc = des.newEncryptor(key, iv).process("hello".getBytes(StandardCharsets.UTF_8));
            assertEquals("180F8B044A211D47", HEX.formatHex(enc));
            assertEquals("hello", new String(des.newDecryptor(key, iv).process(enc), StandardCharsets.UTF_8));
            des.mode = 0;
            des.padding = 0;
            assertEquals("85E813540F0AB405",
                HEX.formatHex(des.newEncryptor(key, null).process(HEX.parseHex("0123456789ABCDEF"))));
            assertThrows(CryptoException.class, () -> des.newEncryptor(key, null).process(new byte[5]));
        } finally {
            Globals.desEnabled = false;
        }
        for (String weak : new String[] {"0101010101010101", "0000000000000000", "01FE01FE01FE01FE", "E0FEE0FEF1FEF1FE"}) {
            ex = assertThrows(CryptoException.class, () -> des.setKey(HEX.parseHex(weak)));
            assertEquals("Invalid key: too weak.", ex.getMessage());
        }
        ex = assertThrows(CryptoException.class, () -> des.setKey(new byte[] {1, 2, 3, 4, 5, 6, 7}));
        assertEquals("Invalid key size", ex.getMessage());
        des.setKey(key);
        des.generateIv();
        assertEquals(8, des.iv.length);
    }

    @Test
    void crcAndCipherState() throws Exception {
        Crc32 crc = new Crc32();
        byte[] data = "123456789".getBytes(StandardCharsets.US_ASCII);
        crc.update(data, 0, data.length);
        assertEquals(0xCBF43926, crc.getValue());
        crc.reset();
        crc.update('1');
        java.util.zip.CRC32 jdk = new java.util.zip.CRC32();
        jdk.update('1');
        assertEquals((int) jdk.getValue(), crc.getValue());
        CipherState state = new CipherState();
        Field f = CipherState.class.getDeclaredField("hashD");
        f.setAccessible(true);
        ((HashState) f.get(state)).update(data, 0, 9);
        CipherState copy = (CipherState) state.clone();
        state.clear();
        assertEquals(0, ((HashState) f.get(state)).getValue());
        assertEquals(0xCBF43926, ((HashState) f.get(copy)).getValue());
    }

    static byte[] pkcs8(String curve, boolean withPoint) throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
        g.initialize(new ECGenParameterSpec(curve));
        KeyPair kp = g.generateKeyPair();
        EcPublicKeyEncoder enc = new EcPublicKeyEncoder();
        enc.publicKey = new EcPublicKey((ECPrivateKey) kp.getPrivate(), withPoint ? (ECPublicKey) kp.getPublic() : null);
        DerOutputStream out = new DerOutputStream();
        enc.encode(out);
        byte[] der = out.toByteArray();
        ECPrivateKey back = (ECPrivateKey) KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(der));
        assertEquals(((ECPrivateKey) kp.getPrivate()).getS(), back.getS());
        if (!withPoint) {
            assertArrayEquals(kp.getPrivate().getEncoded(), der);
        }
        return der;
    }

    @Test
    void derEncodersDecodeBack() throws Exception {
        assertEquals(138, pkcs8("secp256r1", true).length);
        assertEquals(67, pkcs8("secp256r1", false).length);
        pkcs8("secp521r1", true);

        TaggedSequence ts = new TaggedSequence();
        ts.base.content = new byte[] {5};
        ts.tagged128 = new Asn1Value();
        ts.tagged128.content = "ab".getBytes(StandardCharsets.US_ASCII);
        DerOutputStream out = new DerOutputStream();
        ts.encode(out);
        byte[] der = out.toByteArray();
        assertEquals("300702010580026162", HEX.formatHex(der));
        TaggedSequence back = new TaggedSequence();
        assertEquals(der.length, back.readFrom(der, 0));
        assertEquals("05", HEX.formatHex(back.base.content));
        assertEquals("6162", HEX.formatHex(back.tagged128.content));
        assertNull(back.tagged129);
        assertThrows(IllegalArgumentException.class, () -> new TaggedSequence().readFrom(HEX.parseHex("3005020105FF00"), 0));

        MessageWriter w = new MessageWriter();
        new MessageEnvelope().write(w);
        assertEquals("300430000400", HEX.formatHex(w.toByteArray()));
        MessageEnvelope env = new MessageEnvelope();
        Vector<MessageItem> items = new Vector<MessageItem>();
        items.add(new MessageItem(new byte[300]));
        items.add(new MessageItem(new byte[] {7}));
        env.addEntry(items);
        env.payload = new byte[] {1, 2};
        env.trailer = new byte[] {3};
        w = new MessageWriter();
        env.write(w);
        byte[] bytes = w.toByteArray();
        MessageEnvelope read = new MessageEnvelope();
        read.read(new MessageReader(bytes));
        assertEquals(1, read.entries.size());
        assertEquals(300, read.entries.get(0).body.items.get(0).value.length);
        assertEquals("07", HEX.formatHex(read.entries.get(0).body.items.get(1).value));
        assertEquals("0102|03", HEX.formatHex(read.payload) + "|" + HEX.formatHex(read.trailer));
        assertThrows(IllegalArgumentException.class,
            () -> new MessageEnvelope().read(new MessageReader(HEX.parseHex("300430000500"))));
    }
}
