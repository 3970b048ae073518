/*
 * Builds signature strings for outgoing requests. It joins request parts with semicolons and signs
 * the text with SHA256withRSA under a private key given as a Base64 string. Each public entry
 * point formats its own payload and then calls the two-argument sign, which parses the key again
 * on every call through loadPrivateKey and parsePrivateKey. formatTimestamp supplies the UTC
 * timestamp text for the timestamped payload.
 */
package org.welnovan.androidclient.app.request;

import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RequestSigner {
    public static final String TAG = "u";
    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * For example, method "GET" with origin "o" signs the text "GET;o".
     */
    public static String signPayload(String iosPrivateKey, String method, String signingOrigin) {
        String payload = String.format("%s;%s", method, signingOrigin);

        return sign(iosPrivateKey, payload);
    }

    /**
     * The payload is method;origin;path;query;body, with the query part removed from the path.
     * Example: path "/a/b?x=1%202" signs "GET;o;/a/b;x=1 2;body", with the embedded query decoded.
     * String.format writes any null part as "null".
     */
    public static String signRequest(String iosPrivateKey, String method, String origin, String path, String query, String body) {
        String payload = null;

        try {
            // A query string embedded in the path replaces the given query.
            String normalizedQuery = query;
            int indexOf = path.indexOf('?');
            if(indexOf != -1) {
                normalizedQuery = URLDecoder.decode(path.substring(indexOf + 1), "UTF-8");
            }
            payload = String.format("%s;%s;%s;%s;%s", method, origin, Uri.parse(path).getPath(), normalizedQuery, body);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "failed to decode query string", e);
        }
        return sign(iosPrivateKey, payload);
    }

    /**
     * Signs "token;method;url;body;timestamp" for the X-Atom-Signature header.
     */
    public static String sign(String privateKey, String authToken, String method, String url, String body, String timestamp) {
        return sign(privateKey, String.format("%s;%s;%s;%s;%s", authToken, method, url, body, timestamp));
    }

    /**
     * Signs "deviceId;adId" for the X-Atom-DeviceSignature header.
     */
    public static String signDevice(String privateKey, String deviceId, String adId) {
        return sign(privateKey, String.format("%s;%s", deviceId, adId));
    }

    /**
     * Uses millisecond precision with a literal Z and UTC time. A new SimpleDateFormat is made on
     * each call, so no mutable formatter is shared between threads.
     */
    public static String formatTimestamp(Date date) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /**
     * The input is Base64 of PEM text. After newlines are removed, the text between the BEGIN and
     * END PRIVATE KEY markers is Base64-decoded again as PKCS#8 and loaded as an RSA key. Returns
     * null when the text does not match the markers or the key spec is rejected.
     */
    public static PrivateKey parsePrivateKey(String key) {
        PrivateKey privateKey = null;

        try {
            String rawKey = new String(Base64.decode(key, Base64.NO_WRAP), UTF8);
            Pattern privateKeyText = Pattern.compile("^-+BEGIN PRIVATE KEY-+([^-]+)-+END PRIVATE KEY-+$");
            Matcher matcher = privateKeyText.matcher(rawKey.replace("\n", ""));
            if(matcher.matches()) {
                String data = matcher.group(1);
                PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(data.getBytes(), Base64.NO_WRAP));
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                privateKey = keyFactory.generatePrivate(spec);
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "Failed to parse key.", e);
        } catch (InvalidKeySpecException e) {
            Log.e(TAG, "Failed to parse key.", e);
        }

        return privateKey;
    }

    public static PrivateKey loadPrivateKey(String base64PrivateKey) {
        return parsePrivateKey(base64PrivateKey);
    }

    /**
     * Any failure, including a null key from parsePrivateKey or a null payload, is rethrown as an
     * unchecked RuntimeException. The signature comes back as Base64 without line breaks.
     */
    public static String sign(String iosPrivatekey, String payload) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(loadPrivateKey(iosPrivatekey));
            signature.update(payload.getBytes(UTF8));
            return new String(Base64.encode(signature.sign(), Base64.NO_WRAP), UTF8);
        }
        catch (Exception e) {throw new RuntimeException(e.getMessage(), e);}
    }
}
