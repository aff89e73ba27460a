/*
 * KeystoreStandIn registers a JCA provider named "AndroidKeyStore" so that code asking for that
 * provider finds an AES KeyGenerator and a KeyStore in a plain JVM. Generator reads the alias from
 * the spec passed to init and puts each key it makes into the static KEYS map under that alias.
 * Store answers every lookup from the same map, so a key becomes visible through the KeyStore only
 * after the generator has been initialised with a spec and has generated the key. Keys live only
 * in memory and last as long as the JVM, across tests.
 */
package com.garnetix;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The device's Android Keystore, which Robolectric lacks: a provider named "AndroidKeyStore"
 * whose AES key generator keeps each key under the alias of its KeyGenParameterSpec, and whose
 * KeyStore finds it there.
 */
public final class KeystoreStandIn extends Provider {

    /**
     * Shared by every Generator and Store instance, and by every test in the JVM, so a key made in
     * one test is still there in the next. ConcurrentHashMap rejects null keys, so put or get with
     * a null alias throws NullPointerException.
     */
    private static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<String, SecretKey>();

    /** Adds the provider once to the JVM. */
    public static void install() {
        // The lookup by name keeps repeated install calls from adding a second provider with the
        // same name.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new KeystoreStandIn());
        }
    }

    public KeystoreStandIn() {
        super("AndroidKeyStore", "1.0", "Android Keystore stand-in for tests");
        // JCA creates these classes by reflection from the registered names, which is why both
        // nested classes are public and static and have the implicit no-argument constructor.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    /**
     * Must be initialised with a spec before generateKey; otherwise alias is still null and the
     * put into KEYS throws.
     */
    public static final class Generator extends KeyGeneratorSpi {
        private String alias;

        @Override
        protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
            try {
                // Reflection accepts any spec class that has a public getKeystoreAlias method. A
                // missing method or a failed call is rethrown as IllegalArgumentException.
                alias = (String) spec.getClass().getMethod("getKeystoreAlias").invoke(spec);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        protected void engineInit(SecureRandom random) {
            // Init without a spec is refused because there would be no alias to store the key
            // under.
            throw new IllegalStateException("a KeyGenParameterSpec names the key");
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            throw new IllegalStateException("a KeyGenParameterSpec names the key");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // 32 random bytes make a 256-bit AES key.
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            // Generating again under the same alias replaces the earlier key, and Store then
            // returns the new one.
            KEYS.put(alias, key);
            return key;
        }
    }

    /**
     * Every query reads KEYS directly, and the password arguments are ignored.
     */
    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            return KEYS.get(alias);
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            // Enumerates the live key set of KEYS, so aliases added or removed while iterating may
            // or may not appear.
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public void engineDeleteEntry(String alias) {
            // Entries can only be deleted here; the setters below throw, so keys enter only
            // through Generator.
            KEYS.remove(alias);
        }

        /**
         * Does nothing, so load(null, null) succeeds and the store shows whatever the generators
         * have put in KEYS.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // This and the other setters keep KEYS filled only by Generator.
            throw new UnsupportedOperationException("keys come from the generator");
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("keys come from the generator");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException("no certificates");
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            // Nothing is written out, because keys exist only in the map.
            throw new UnsupportedOperationException("keys stay in memory");
        }
    }
}
