/*
 * Holds process-wide state: onCreate stores the instance for getInstance and then builds the pack
 * registry, one database per pack, a filter cache and a music track list from settings in a raw
 * properties resource. getConfig loads that resource on first use and keeps it in a static field.
 */
package com.brirabex.photomaker;

import android.app.Application;

import com.fivemina.news.R;
import com.brirabex.photomaker.model.BackgroundMusic;
import com.brirabex.photomaker.model.BitmapFilters;
import com.brirabex.photomaker.model.PackCatalog;
import com.brirabex.photomaker.model.TsDatabaseHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PhotoMakerApplication extends Application {

    private static PhotoMakerApplication instance;

    static Properties config;

    /**
     * Loads the file once; if reading fails the field stays null and the next call tries again. A
     * key absent from the file gives null.
     */
    protected String getConfig(String key) {
        if (config == null) {
            try (InputStream rawResource = getResources().openRawResource(R.raw.config)) {
                Properties properties = new Properties();
                properties.load(rawResource);
                config = properties;
            } catch (IOException e) {
            }
        }

        if (config != null) {
            return (String)config.get(key);

        }
        return "";
    }

    public PackCatalog getPackRegistry() {
        return packRegistry;
    }

    public TsDatabaseHelper getPackManager() {
        return packManager;
    }

    public static PhotoMakerApplication getInstance() {
        return instance;
    }

    private PackCatalog packRegistry;
    private TsDatabaseHelper packManager;
    private BitmapFilters assetCache;
    private BackgroundMusic musicPlayer;

    public BitmapFilters getAssetCache() {
        return assetCache;
    }

    public BackgroundMusic getMusicPlayer() {
        return musicPlayer;
    }

    protected void initialize() {
        packRegistry = new PackCatalog();

        // Without a numOfPacks setting, one pack is read. Example: numOfPacks=2 reads the keys
        // pack0.* and pack1.*.
        int n=1;

        String numberStr = getConfig("numOfPacks");
        if (numberStr != null) {
            n = Integer.parseInt(numberStr);
        }

        for (int i = 0; i < n; i++) {
            String cn = getConfig("pack"+i+".iconPrefix");
            String inat = getConfig("pack"+i+".numOfFreeIcons");
            String incl = getConfig("pack"+i+".numOfPersonIcons");
            String sk = getConfig("pack"+i+".sku");
            String bd = getConfig("pack"+i+".databaseName");
            String an = getConfig("pack"+i+".artistName");
            String at = getConfig("pack"+i+".artistType");
            String nd = getConfig("pack"+i+".packageName");

            // Three settings are parsed as ints here, so a missing or non-numeric value for any
            // pack throws NumberFormatException.
            packRegistry.addPack(cn, bd, sk,
                    Integer.parseInt(incl),
                    Integer.parseInt(inat),
                    an, Integer.parseInt(at), nd);
        }

        // The registry is filled first because the database names come from it; each pack's
        // database is ensured, then the helper is pointed at pack 0's.
        packManager = new TsDatabaseHelper(this);
        for (int i = 0; i < n; i++) {
            packManager.ensureDatabase(packRegistry.getDatabaseName(i));
        }
        packManager.setDbName(packRegistry.getDatabaseName(0));

        assetCache = new BitmapFilters();

        musicPlayer = new BackgroundMusic(this);
        musicPlayer.clearTracks();
        // With no musicNum setting, no tracks are added.
        int numberOfMusic = 0;
        String m = getConfig("musicNum");
        if (m!= null) {
            numberOfMusic = Integer.parseInt(m);
        }

        for (int i = 0; i < numberOfMusic; i++) {
            String mc = getConfig("music"+i);
            musicPlayer.addTrack(mc);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The instance is set before initialize, so code reached from it can already use
        // getInstance.
        instance = this;

        instance.initialize();
    }
}
