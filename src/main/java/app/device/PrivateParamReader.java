/*
 * Reads named private device parameters, such as the "sn" authorization code, through one lazily
 * created shared instance. The platform code cached in StorageUtils chooses the backend. Platforms
 * 1 and 2 use the ReadPrivateJNI object made in the constructor, and 4 and 64 map a few known keys
 * to ReadPrivate calls. Platforms 68 and 5 return a serial-number property for any key.
 */
package app.device;

import android.text.TextUtils;

import com.allwinnertech.dragonsn.jni.ReadPrivateJNI;
import com.rockchip.keily.jni.ReadPrivate;

public class PrivateParamReader {
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    public static volatile PrivateParamReader instance;
    
    public ReadPrivateJNI jni;
    
    /**
     * jni stays null on other platforms; readParameter only uses it under the same platform test.
     */
    public PrivateParamReader() {
        if (StorageUtils.isPlatform2() || StorageUtils.isPlatform1())
            this.jni = new ReadPrivateJNI(); 
    }
    
    public static PrivateParamReader getInstance() {
        if (instance == null)
            synchronized (PrivateParamReader.class) {
                if (instance == null)
                    instance = new PrivateParamReader(); 
            }  
        return instance;
    }
    
    /**
     * An empty key, an unrecognised key on platforms 4/64, or any platform code not handled below
     * returns "".
     */
    public String readParameter(String key) {
        String value = "";
        if (TextUtils.isEmpty(key))
            return ""; 
        if (StorageUtils.isPlatform2() || StorageUtils.isPlatform1())
            return this.jni.native_get_parameter(key); 
        if (StorageUtils.isPlatform4Or64()) {
            if (key.equals("sn")) {
                value = ReadPrivate.readAuthorizeCode();
            } else if (key.equals("dynamicCode")) {
                value = ReadPrivate.readDynamicCode();
            } else if (key.equals("activateCode")) {
                value = ReadPrivate.readActivateCode();
            } else if (key.equals("customerCode")) {
                value = "";
            }
        } else if (StorageUtils.isPlatform68()) {
            value = SystemPropertyUtils.getPropertyOrEmpty("ro.serialno"); 
        } else if (StorageUtils.isPlatform5()) {
            value = SystemPropertyUtils.getPropertyOrEmpty("ro.boot.serialno"); 
        }
        return value;
    }
}
