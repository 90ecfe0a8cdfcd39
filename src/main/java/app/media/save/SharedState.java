/*
 * Static fields holding process-wide state: a service entry, a service registrar, file maps, a
 * target equipment and a pairing code. This class sets none of them.
 */
package app.media.save;

import app.discovery.ServiceEntry;
import app.discovery.ServiceRegistrar;
import com.symenia.octofile.bean.database.Equipment;

import java.util.List;
import java.util.Map;

public final class SharedState {
    public static ServiceEntry webServer;

    public static ServiceRegistrar registrar;

    public static List<? extends Map<String, String>> files;

    public static Equipment targetEquipment;

    public static String pairingCode;
}
