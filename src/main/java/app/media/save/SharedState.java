package app.media.save;

import app.discovery.ServiceEntry;
import app.discovery.ServiceRegistrar;
import com.symenia.octofile.bean.database.Equipment;

import java.util.List;
import java.util.Map;

/**
 * Process-wide static fields shared by every caller; each starts out null.
 */
public final class SharedState {
    public static ServiceEntry serviceInstance;

    public static ServiceRegistrar endpointConfig;

    public static List<? extends Map<String, String>> cachedMaps;

    public static Equipment currentEquipment;

    public static String currentKey;
}
