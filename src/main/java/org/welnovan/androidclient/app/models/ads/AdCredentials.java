/*
 * Reads a JSON array of credential objects, each with a name and a salt, into a list, and can
 * derive a lowercase hex MD5 of the salt followed by a full name, stored as the hash. The hash is
 * never read from JSON; it exists only after computeHash runs.
 */
package org.welnovan.androidclient.app.models.ads;

import android.util.JsonReader;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.LinkedList;
import java.util.List;

public class AdCredentials {
    public String name;
    public String salt;
    public String hash;
    
    public String getName() {
        return name;
    }
    
    public String getHash()
    {
        return hash;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }
    
    public void computeHash(String fullName)
    {
        String calcString = salt + fullName;
        String md5 = md5(calcString);
        // md5 returns null only when digesting failed, and in that case any earlier hash is kept.
        if(md5 != null)
        {
            hash = md5;
        }
    }

    public static AdCredentials parseCredentials(JsonReader jsonReader) throws IOException {
        AdCredentials credentials = new AdCredentials();

        jsonReader.beginObject();

        while (jsonReader.hasNext()) {
            String key = jsonReader.nextName();

            switch(key) {
                case "name" : credentials.setName(jsonReader.nextString()); break;
                case "salt" : credentials.setSalt(jsonReader.nextString()); break;

                // Unknown keys, including any hash, are skipped so the reader stays aligned on the
                // next name.
                default : jsonReader.skipValue();
            }
        }

        jsonReader.endObject();

        return credentials;
    }

    public static List<AdCredentials> parseCredentialList(JsonReader jsonReader)  throws IOException {
        List<AdCredentials> credList = new LinkedList<>();

        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            AdCredentials credentials = AdCredentials.parseCredentials(jsonReader);
            credList.add(credentials);
        }
        jsonReader.endArray();

        return credList;
    }

    public static String md5(final String s) {

        String digest = null;

        if(s != null){
            try {
                // Create MD5 Hash
                MessageDigest digester = MessageDigest.getInstance("MD5");
                byte[] bytes = digester.digest(s.getBytes());
                StringBuilder digestSB = new StringBuilder();

                // Masking with 0xff turns a signed byte into 0 to 255, and the loop pads to two
                // digits: byte -1 gives ff, byte 5 gives 05, so the 16 digest bytes always make 32
                // characters.
                for (byte digestByte : bytes) {
                    String hex = Integer.toHexString(0xff & digestByte);

                    while (hex.length() < 2) {
                        hex = "0" + hex;
                    }
                    digestSB.append(hex);
                }

                digest = digestSB.toString();
            } catch (Exception ex) {
                // A failure is reported to Crashlytics and the method returns null.
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }

        return digest;
    }
}
