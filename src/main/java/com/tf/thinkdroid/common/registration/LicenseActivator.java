/*
 * Activates a license by sending device details and a check value to a SOAP service and returning
 * the decrypted serial. activate builds the check and the envelope, sendActivationRequest posts it
 * and pulls either the serial or an error code out of the reply into an ActivationResult, and
 * decryptResponse turns the serial into plain text. A failure reaches the caller as an Exception
 * whose message is a code string: either one from the server's errcd element or a negative code
 * set on the client side.
 */
package com.tf.thinkdroid.common.registration;

import com.tf.base.DebugFlags;
import com.tf.common.util.algo.Base64Decoder;
import com.tf.common.util.algo.ByteEncoder;
import com.tf.common.util.algo.CharacterDecoder;
import com.tf.common.util.algo.Hasher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class LicenseActivator {
    
    /**
     * Returns the decrypted serial when activation succeeds. If the server reports success but
     * decryption fails, the stack trace is printed and null is returned. Any failure reported by
     * sendActivationRequest is thrown as an Exception that carries the code.
     */
    public static String activate (String brand, String device, String board_model, String version, String hwid_type, String hwid) throws Exception {
        
        String vendor = com.tf.base.Config.vendor;
        // Uses "AND" as the vendor when Config.vendor is unset.
        if (vendor == null)
            vendor = "AND";
        // For brand "brandA" and device "dev1" the model is "brandA_dev1".
        String model = brand + "_" + device;
        String register_type = "F";
        String product_type = "B";
        String package_type = "TF";
        String board_vendor = "generic";
        // The fields are joined with no separators in a fixed order. Reordering them or changing
        // any value changes the Check element.
        String precheck = vendor + register_type + product_type + package_type +
        version + model + hwid_type + hwid + board_vendor + board_model + "CHANGE_ME_SECRET";
        ByteEncoder enc = new ByteEncoder();
        byte[] bs = enc.encode(precheck);
        Hasher md5 = new Hasher(256);
        // The bytes of precheck go through ByteEncoder and then Hasher built with 256, and the
        // resulting string is sent as Check.
        String check = md5.hash(bs);
        
        StringBuffer data = new StringBuffer(3072);
        data.append("<soapenv:Envelope\n");
        data.append("       xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n");
        data.append("       xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\n");
        data.append("       xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"\n");
        data.append("       xmlns:q0=\"http://license.vendor.example/LicenseManager/services/tfActivation/\">\n");
        data.append("       <soapenv:Body>\n");
        data.append("             <q0:ActivationTFOM>\n");
        data.append("                    <Vendor>" + vendor + "</Vendor>\n");
        data.append("                    <RegisterType>"+register_type+"</RegisterType>\n");
        data.append("                    <ProductType>"+product_type+"</ProductType>\n");
        data.append("                    <PackageType>"+package_type+"</PackageType>\n");
        data.append("                    <Version>"+ version +"</Version>\n");
        // The SerialKey element is always sent empty.
        data.append("                    <SerialKey>"+""+"</SerialKey>\n");
        data.append("                    <Model>"+ model +"</Model>\n");
        data.append("                    <HwidType>"+ hwid_type +"</HwidType>\n");
        data.append("                    <Hwid>"+ hwid +"</Hwid>\n");
        data.append("                    <BoardVendor>"+ board_vendor +"</BoardVendor>\n");
        data.append("                    <BoardModel>"+ board_model +"</BoardModel>\n");
        data.append("                    <Check>"+ check +"</Check>\n");
        data.append("             </q0:ActivationTFOM>\n");
        data.append("       </soapenv:Body>\n");
        data.append("</soapenv:Envelope>\n");
        
        String requestData = data.toString();
        
        // Every path that handles IOException sets a result, so result is non-null here unless an
        // unchecked exception escaped.
        ActivationResult result = sendActivationRequest(requestData);

        String retval = null;
        // On success, result.data holds the encoded serial. On failure, it holds the error code
        // that is thrown below.
        if (result.success) {
            try {
                retval = decryptResponse(result.data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        if (result.success == false)
            throw new Exception(result.data);
        
        return retval;
    }
    
    /**
     * Steps: URL-decode, return "" for empty input, then Base64-decode and DES/ECB/PKCS5-decrypt,
     * and read the result as UTF-8. Any exception is printed and null is returned. DESKeySpec uses
     * only the first 8 bytes of the key array.
     */
    private static String decryptResponse(String input) {
        String retval = null;
        try {
            input = URLDecoder.decode(input, "UTF-8");
            if (input == null || input.length() == 0) {
                retval = "";
            } else {
                Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
                byte[] key = "CHANGE_ME_SECRET".getBytes(Charset.defaultCharset());
                DESKeySpec desKeySpec = new DESKeySpec(key);
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                Key secretKey = keyFactory.generateSecret(desKeySpec);
                cipher.init(Cipher.DECRYPT_MODE, secretKey);
                
                CharacterDecoder decoder = new Base64Decoder();
                // getBytes uses the default charset. Base64 text is ASCII, so the bytes match the
                // characters.
                ByteArrayInputStream bis = new ByteArrayInputStream(input.getBytes());
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                decoder.decodeBuffer(bis, bos);
                byte[] bDecoded = bos.toByteArray();
                if (DebugFlags.isEnabled()) {
                    DebugFlags.log("CharacterDecoder.decodeBuffer", "new byte["+bDecoded.length+"]");
                }
                // doFinal removes the PKCS5 padding. Input that was altered or encrypted with
                // another key throws here and ends in the null return.
                byte[] bDecrypted = cipher.doFinal(bDecoded);
                retval = new String(bDecrypted, "UTF8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retval;
    }
    
    /**
     * Codes set here: "-9" when the reply lacks the expected tags, "-7" for HTTP 401, "-8" for 500
     * or any other failing status, and "-10" when no connection was made or its status could not
     * be read.
     */
    private static ActivationResult sendActivationRequest(String requestData) {
        HttpURLConnection conn =  null;
        ActivationResult result = null;
        
        InputStream is = null;
        OutputStream os = null;
        
        try {
            // The system property tf.license.url points the request at another server (a stand-in
            // on this machine).
            URL url = new URL(System.getProperty("tf.license.url",
                    "https://license.vendor.example/LicenseManager/services/tfActivation"));
            // conn is assigned before any stream is opened, so the catch block can still ask it
            // for the status code.
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.addRequestProperty("SOAPAction", "");
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // Connecting and reading are each limited to 20 seconds.
            conn.setConnectTimeout(20 * 1000);
            conn.setReadTimeout(20 * 1000);
            os = conn.getOutputStream();
            // Encoded as UTF-8 to match the charset in the Content-Type header.
            os.write(requestData.getBytes("UTF-8"));
            os.flush();
            is = conn.getInputStream();
            int read;
            StringBuffer buf = new StringBuffer(2048);
            // Each byte becomes one char, and the ASCII tags below are matched on that text.
            while ((read = is.read()) != -1) {
                buf.append((char)read);
            }
            String res = buf.toString();
            // indexOf finds the first occurrence of each tag; 8 is the length of "<retval>". For
            // "<retval>success</retval>", substring(sp+8, ep) gives "success".
            int sp = res.indexOf("<retval>");
            int ep = res.indexOf("</retval>");
            String retval;
            if (sp >= 0 && ep >= 0) {
                retval = res.substring(sp+8, ep);
                if (retval.equals("success") == true) {
                    sp = res.indexOf("<serial>");
                    ep = res.indexOf("</serial>");
                    if (sp >= 0 && ep >= 0) {
                        // The offset 8 is also the length of "<serial>".
                        String serial_key = res.substring(sp+8, ep);
                        result = new ActivationResult(true, serial_key);
                    } else {
                        result = new ActivationResult(false, "-9");
                    }
                } else {
                    sp = res.indexOf("<errcd>");
                    ep = res.indexOf("</errcd>");
                    if (sp >= 0 && ep >= 0) {
                        // The offset 7 is the length of "<errcd>", and the server's error code is
                        // passed through unchanged.
                        String error_code = res.substring(sp+7, ep);
                        result = new ActivationResult(false, error_code);
                    } else {
                        result = new ActivationResult(false, "-9");
                    }
                }                
            } else {
                result = new ActivationResult(false, "-9");
            }
        } catch (IOException e) {
            // For error statuses HttpURLConnection throws IOException when the body is read, but
            // getResponseCode can still report the status.
            if (conn != null) {
                try {
                    int responseCode = conn.getResponseCode();
                    if (responseCode ==  500) {
                        result = new ActivationResult(false, "-8");
                    } else if (responseCode == 401) {
                        result = new ActivationResult(false, "-7");
                    } else {
                        result = new ActivationResult(false, "-8");
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                    result = new ActivationResult(false, "-10");
                }
            } else {
                // A null conn means URL creation or openConnection failed before any status
                // existed.
                result = new ActivationResult(false, "-10");
            }
        } finally {
            // Each stream is closed separately, so a failure closing one does not stop the other
            // from closing.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return result;
    }
    
}
