/*
 * Loads a per-device list of image-processing pipelines from JSON, keeps one of them active, and
 * forwards frames, bitmaps and control input to it. The constructor takes the JSON from the files
 * directory, or builds it from legacy preferences, or reads it from the app assets, in that order.
 * loadFromJson then finds the entry whose "platform" equals the device model and builds one
 * ProcessingChain per IP. Every in-memory change to the "active ip", "diamond edge" or "main"
 * values is followed by saveConfig, which posts an ImageProcessingListSaver to the main thread to
 * write the whole config back to disk. A separate diamond edge mode can show one chosen chain in
 * place of the active one, but only while the voice setting is enabled.
 */
package com.tallavia.iris.imageprocessing;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.application.VoiceManager;
import com.tallavia.iris.camera.render.gles.GlTextureBase;
import com.tallavia.iris.file.DirectoryUtils;
import com.tallavia.iris.imageprocessing.processings.ColorBrightnessProcessing;
import com.tallavia.iris.imageprocessing.processings.LuminanceProcessing;
import com.tallavia.iris.imageprocessing.processings.ThresholdingProcessing;
import com.tallavia.iris.imageprocessing.util.JsonHelper;
import com.tallavia.iris.preferences.version.AppVersion;
import com.tallavia.iris.preferences.ColorBrightnessPref;
import com.tallavia.iris.preferences.ContrastBrightnessPref;
import com.tallavia.iris.preferences.EnhancedModeWithDiamondEdgePref;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.ui.message.MessageDuration;
import com.tallavia.prodigi.common.ui.message.MessageStyle;
import com.tallavia.prodigi.common.ui.message.OsdMessageSink;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * The JSON file containing the list of IPs to apply to the output image.
 * </p>
 * <p>
 * It can be composed of one or more IPs. When more than one IP is configured,
 * the active one can be switched.
 * </p>
 */
public class ImageProcessingList extends ProcessingStage {

    public static final String LOG_TAG = ImageProcessingList.class.getName();
    /**
     * One chain per IP declared for this device model, in JSON order; every index field below
     * points into this list.
     */
    public List<ProcessingChain> processingChains = new ArrayList<>();
    /**
     * Mirrors the "active ip" value of platformEntry; setActiveIp and prepare update both
     * together, and moveNext and movePrevious read the JSON value rather than this field.
     */
    private int activeIpIndex = 0;
    private JSONObject platformParameters = null;
    /**
     * The IPList element matching this device model; it is the same object held inside config, so
     * edits to it reach disk through saveConfig.
     */
    private JSONObject platformEntry      = null;
    public JSONObject config = null;
    /**
     * Stays false when no JSON source could be read or no entry matched; most methods then leave
     * their input untouched.
     */
    public boolean loaded = false;

    /**
     * Chain used while diamond edge mode is showing; loadFromJson resets it to 0 when it is not a
     * valid chain index.
     */
    public int  diamondEdgeIndex   = 0;
    /**
     * Whether diamond edge mode may be entered while cycling; setDiamondEdge forces it false when
     * the voice setting is off.
     */
    public boolean diamondEdgeEnabled = false;
    /**
     * Whether the diamond edge chain is the one currently shown; it takes precedence over
     * activeIpIndex in processBitmap, clearBitmap and bindControls.
     */
    public boolean diamondEdgeActive  = false;

    /** Set while the configuration is being written to disk. */
    boolean saving = false;

    /**
     * Sets loaded only when a JSON source is found and an entry for this device model is built
     * without errors.
     */
    public ImageProcessingList() {
        String jsonFile = null;

        // The target directory is created first so the files-directory read and the later save
        // both have a place to work in.
        DirectoryUtils.createDirectory(getFilesDir());
        jsonFile = JsonHelper.readFile(getFilesDir() + "image_processing_list.json");
        if (jsonFile == null) {
            jsonFile = migrateLegacyPreferences();
        }
        if (jsonFile == null) {
            jsonFile = readAssetJson();
        }

        if (jsonFile != null) {
            loaded = loadFromJson(jsonFile);
            if (loaded) {
                // Saving right after a successful load also stores JSON that came from legacy
                // preferences or from the assets, so the next start reads it from the files
                // directory.
                saveConfig();
            }
        } else {
            Log.e(LOG_TAG, "No JSON file can be loaded from disk or app resources.");
        }
    }

    /**
     * Migrates the previous preferences used by prodigi to the new JSON
     * approach.
     *
     * @return The loaded and migrated JSON string
     */
    private static String migrateLegacyPreferences() {
        String jsonString = null;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(IrisApplication.getAppContext());

        // Migration runs only when at least one of the three legacy keys exists; otherwise null
        // sends the constructor on to the asset copy.
        if (!prefs.contains("colorBrightnessPref") &&
            !prefs.contains("contrastBrightnessPref") &&
            !prefs.contains("listEnhancedModePref")) {
            return null;
        }

        PreferenceRegistry fsp = PreferenceRegistry.getInstance();

        ColorBrightnessPref   color    = new ColorBrightnessPref(prefs, fsp);
        ContrastBrightnessPref contrast = new ContrastBrightnessPref(prefs, fsp);
        EnhancedModeWithDiamondEdgePref mode =
                                new EnhancedModeWithDiamondEdgePref(prefs, fsp);


        try {
            JSONArray        ipList           = new JSONArray();
            JSONObject       platform         = new JSONObject();
            JSONArray        ipProcessingList = new JSONArray();
            JSONObject       root             = new JSONObject();

            // Template for the brightness stage; its slope is replaced at once by the legacy color
            // percentage.
            JSONObject      colorbrightness  = new JSONObject("{\n" +
                                               " \"name\" = \"ColorBrightness\"," +
                                               "\n" +
                                               " \"parameters\":\n" +
                                               " {\n" +
                                               "  \"slope\": 50" +
                                               " }\n" + "}");
            colorbrightness.getJSONObject("parameters").put("slope",
                                    color.getPercentage());
            JSONArray array = new JSONArray();
            array.put(colorbrightness);

            JSONObject colorbrightnessip = new JSONObject();
            colorbrightnessip.put("processings", array);
            colorbrightnessip.put("main",        0);
            colorbrightnessip.put("ipName",      "ColorBrightness");

            ipProcessingList.put(0, colorbrightnessip);


            // The two thresholding IPs differ only in polarity; their own threshold key is dropped
            // because the legacy contrast value is stored once in platform parameters and shared
            // by every stage.
            JSONObject colorPositive  = new JSONObject(ThresholdingProcessing.DEFAULT_SETTINGS);
            colorPositive.getJSONObject("parameters").put("polarity", "Positive");
            colorPositive.getJSONObject("parameters").remove("threashold");

            array = new JSONArray();
            array.put(colorPositive);

            JSONObject colorpositiveip = new JSONObject();
            colorpositiveip.put("processings", array);
            colorpositiveip.put("main",        0);
            colorpositiveip.put("ipName",      "Positive");

            ipProcessingList.put(1, colorpositiveip);


            JSONObject colorNegative  = new JSONObject(ThresholdingProcessing.DEFAULT_SETTINGS);
            colorNegative.getJSONObject("parameters").put("polarity", "Negative");
            colorNegative.getJSONObject("parameters").remove("threashold");

            array = new JSONArray();
            array.put(colorNegative);

            JSONObject colornegativeip = new JSONObject();
            colornegativeip.put("processings", array);
            colornegativeip.put("main",        0);
            colornegativeip.put("ipName",      "Negative");

            ipProcessingList.put(2, colornegativeip);



            platform.put("ip", ipProcessingList);

            JSONObject parameters = new JSONObject();
            // loadProcessings assigns this object to each stage's settings JSON, so all three
            // stages read the same migrated threshold.
            parameters.put("threashold", contrast.getPercentage());
            platform.put("platform parameters", parameters);

            platform.put("diamond edge", 0);
            // The legacy mode selection is carried over as the starting active IP, which
            // loadFromJson resets to 0 when it is out of range.
            platform.put("active ip", mode.getSelectedIndex());
            // Using the device model as the platform name guarantees loadFromJson will match this
            // generated entry on the same device.
            platform.put("platform", android.os.Build.MODEL);

            ipList.put(platform);
            root.put("IPList", ipList);
            root.put("version", AppVersion.getVersion());

            StringBuilder res = new StringBuilder();
            res.append("JSON file generated from Prodigi's old " +
                       "SharedPreferences\n");
            res.append(root.toString(4));
            jsonString = root.toString(4);
        } catch (JSONException e) {
            e.printStackTrace();
            return jsonString;
        }

        // All is well, so clean the preferences
        SharedPreferences.Editor appSp = PreferenceManager
                .getDefaultSharedPreferences(IrisApplication.getAppContext()).edit();
        appSp.remove("colorBrightnessPref");
        appSp.remove("contrastBrightnessPref");
        appSp.remove("listEnhancedModePref");
        appSp.apply();

        return jsonString;
    }

    public static boolean isBelowIntMin(int a) {
        return a < Integer.MIN_VALUE;
    }

    /**
     * Reads <i>image_processing_list.json</i> from the application assets.
     *
     * @return The content of <i>image_processing_list.json</i> as a string,
     *         or null if it cannot be read.
     */
    private static String readAssetJson() {
        InputStream is;
        byte[] buffer;
        int size;
        String str = null;

        try {
            is = IrisApplication.getInstance().getAssets().open("image_processing_list.json");
            // The buffer is sized from available() and filled with a single read, and then decoded
            // as UTF-8.
            size = is.available();
            buffer = new byte[size];
            is.read(buffer);
            is.close();
            str = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return str;
    }

    /**
     * Loads the list of IPs declared for the current platform. If the JSON
     * cannot be parsed, the copy from the application assets is used instead.
     *
     * @param   json
     *              The content of <i>image_processing_list.json</i>
     * @return <b>true</b> if the list of IPs is correctly loaded, otherwise it is <b>false</b>.
     */
    private boolean loadFromJson(String json) {
        JSONArray ipList = null;
        String model;

        // The loop repeats only when the whole document fails to parse, retrying once more with
        // the asset copy; every other outcome breaks out and returns false.
        while (true) {
            try {
                config = new JSONObject(json);

                ipList = config.getJSONArray("IPList");
                // Entries for other models are skipped; the first matching entry ends the search
                // by returning the result of loadProcessings.
                for (int i = 0; i < ipList.length(); i++) {
                    try {
                        platformEntry = ipList.getJSONObject(i);
                        // A missing or null field ends the whole search rather than moving on to
                        // the next entry.
                        if (platformEntry == null) {
                            break;
                        }
                        model = (String) platformEntry.get("platform");
                        if (model == null) {
                            break;
                        }
                        if (!model.equals(android.os.Build.MODEL)) {
                            continue;
                        }

                        JSONArray ipListArray = platformEntry.getJSONArray("ip");
                        if (ipListArray == null) {
                            Log.e(LOG_TAG, "No processing array declared !!");
                            break;
                        }
                        // A missing "diamond edge" is written back as 0. An index equal to or
                        // above the IP count is reset to 0.
                        diamondEdgeIndex = 0;
                        try {
                            diamondEdgeIndex = (int) platformEntry.get("diamond edge");
                            if (diamondEdgeIndex >= ipListArray.length()) {
                                diamondEdgeIndex = 0;
                                JsonHelper.setValue(platformEntry, "diamond edge", diamondEdgeIndex);
                                saveConfig();
                            }
                        } catch (JSONException e) {
                            JsonHelper.setValue(platformEntry, "diamond edge", diamondEdgeIndex);
                            saveConfig();
                        }

                        // Same rule as for diamond edge: for example, with 3 IPs a stored value of
                        // 3 becomes 0 and is written back.
                        activeIpIndex = 0;
                        try {
                            activeIpIndex = (int) platformEntry.get("active ip");
                            if (activeIpIndex > ipListArray.length() - 1) {
                                activeIpIndex = 0;
                                JsonHelper.setValue(platformEntry, "active ip", activeIpIndex);
                                saveConfig();
                            }
                        } catch (JSONException e) {
                            activeIpIndex = 0;
                            JsonHelper.setValue(platformEntry, "active ip", activeIpIndex);
                            saveConfig();
                        }

                        try {
                            // Platform parameters are optional; when absent the field stays as it
                            // was and each stage keeps its own parameters.
                            platformParameters = (JSONObject) platformEntry.get("platform parameters");
                        } catch (JSONException e) {
                        }

                        return loadProcessings(ipListArray);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        Log.e(LOG_TAG, "No processing array declared !!");
                        break;
                    }
                }
            } catch (JSONException ex) {
                Log.e(LOG_TAG, "" + ex.getLocalizedMessage());
                json = readAssetJson();
                if (json == null) {
                    break;
                } else continue;
            }
            break;
        }

        return false;
    }

    /**
     * Builds one chain per IP object; an unknown stage name or a stage without "parameters" makes
     * the whole load return false.
     */
    private boolean loadProcessings(JSONArray ipJSONArray) {
        for (int i = 0; i < ipJSONArray.length(); i++) {
            JSONObject ipJSONObject = ipJSONArray.optJSONObject(i);
            String ipName = ipJSONObject.optString("ipName");

            JSONArray chainJSONArray = ipJSONObject.optJSONArray("processings");
            ProcessingChain chain = new ProcessingChain();

            int mainIndex;
            try {
                // A missing "main" defaults to 0 and is written back so the stored file carries it
                // from then on.
                mainIndex = ipJSONObject.getInt("main");
            } catch (JSONException e) {
                mainIndex = 0;
                JsonHelper.setValue(ipJSONObject, "main", mainIndex);
                saveConfig();
            }

            StringBuilder res = new StringBuilder();
            res.append("Found IP named \"");
            res.append(ipJSONObject.optString("ipName"));
            res.append("\" with ");
            res.append(chainJSONArray.length());
            res.append(" elements");

            for (int j = 0; j < chainJSONArray.length(); j++) {
                JSONObject ipJSONObject2 = chainJSONArray.optJSONObject(j);
                String ipName2 = ipJSONObject2.optString("name");

                StringBuilder res2 = new StringBuilder();
                res2.append("  ");
                res2.append(j + 1);
                res2.append(": ");
                res2.append(ipName2);

                ColorFormat inputFormat = ColorFormat.RGB;
                ColorFormat requiredFormat = ColorFormat.RGB;

                ProcessingStage ip = null;

                // String.matches is used with plain names, so each name must match the whole stage
                // name exactly.
                if (ipName2.matches("Threasholding")) {
                    ip = new ThresholdingProcessing();
                } else if (ipName2.matches("ColorBrightness")) {
                    ip = new ColorBrightnessProcessing();
                } else if (ipName2.matches("Luminance")) {
                    ip = new LuminanceProcessing();
                } else {
                    Log.e(LOG_TAG, "Unknown IP \"" + ipName2 + "\"");
                    return false;
                }

                // When this stage has the same output format as the one before it, that format
                // becomes the previous stage's required format and this stage's input format;
                // otherwise both stay RGB.
                if (j > 0) {
                    ProcessingStage previousIp = chain.stages.get(j - 1);
                    if (previousIp.outputFormat == ip.outputFormat) {
                        previousIp.requiredFormat = ip.outputFormat;
                        inputFormat = ip.outputFormat;
                    }
                }
                ip.inputFormat = inputFormat;
                ip.requiredFormat = requiredFormat;

                JSONObject ipSettings;
                try {
                    ipSettings = ipJSONObject2.getJSONObject("parameters");
                } catch (JSONException ex) {
                    Log.e(LOG_TAG, "No properties given for IP named \"" + ipName2 + "\"");
                    return false;
                }

                ip.setSettings(ipSettings);
                // The platform object replaces each stage's settings JSON, so every stage of every
                // chain then reads and writes that one shared object.
                if (platformParameters != null) {
                    ip.settings.json = platformParameters;
                }
                chain.stages.add(ip);
            }

            // The chain is configured from its IP object after all stages are added, so its active
            // stage index refers to the finished stage list.
            chain.activeIndex = mainIndex;
            chain.setSettings(ipJSONObject);
            chain.stageName = ipName;
            processingChains.add(chain);
        }

        return true;
    }

    /**
     * The two callers share one cycling order in which the diamond edge index is visited twice,
     * once with diamond edge mode and once without.
     */
    public final boolean moveActive(boolean next) {
        if (next) {
            return moveNext(true);
        } else {
            return movePrevious(true);
        }
    }

    /**
     * Example with 3 chains and diamond edge at 1, enabled with voice on: starting at 0, next
     * gives 1 with diamond edge, next gives 1 without it, next gives 2, next wraps to 0.
     */
    private boolean moveNext(boolean apply) {
        if (!loaded) {
            return false;
        }

        int active;
        try {
            active = (int) platformEntry.get("active ip");
        } catch (JSONException ex) {
            ex.printStackTrace();
            return false;
        }

        // Leaving diamond edge mode keeps the same index, so the plain chain at that index is
        // shown next.
        if (diamondEdgeActive) {
            diamondEdgeActive = false;
            active = diamondEdgeIndex;
        } else {
            active = active == processingChains.size() - 1 ? 0 : active + 1;
            if (active == diamondEdgeIndex && diamondEdgeEnabled &&
                VoiceManager.getInstance().isVoiceSettingEnabled()) {
                diamondEdgeActive = true;
            }
        }

        return setActiveIp(active);
    }

    /**
     * Mirrors moveNext: with 3 chains and diamond edge at 1, starting at 2, previous gives 1
     * plain, previous gives 1 with diamond edge, previous gives 0, previous wraps to 2.
     */
    private boolean movePrevious(boolean apply) {
        if (!loaded) {
            return false;
        }

        int active;
        try {
            active = (int) platformEntry.get("active ip");
        } catch (JSONException ex) {
            ex.printStackTrace();
            return false;
        }

        // The else branch is taken only when the plain chain at the diamond edge index is showing
        // and the mode is allowed; it enters diamond edge mode without moving.
        if (diamondEdgeActive || (active != diamondEdgeIndex) ||
            !diamondEdgeEnabled || !VoiceManager.getInstance().isVoiceSettingEnabled())
        {
            // From diamond edge mode the step back starts at the diamond edge index, which skips
            // the plain visit already made on the way in.
            if (diamondEdgeActive) {
                active = diamondEdgeIndex;
            }
            active = active == 0 ? processingChains.size() - 1 : active - 1;
            diamondEdgeActive = false;
        } else {
            diamondEdgeActive = true;
        }

        return setActiveIp(active);
    }

    @Override
    public final void setIndex(int ip) {
        // The index is passed down to every chain, not only the active one, so switching chains
        // later keeps them consistent.
        super.setIndex(ip);

        for (int i = 0; i < processingChains.size(); i++) {
            processingChains.get(i).setIndex(ip);
        }
    }

    @Override
    public final GlTextureBase processFrame(GlTextureBase input,
                                            boolean preview)
    {
        // With nothing loaded or an out-of-range index the frame passes through untouched; this
        // path uses activeIpIndex even while diamond edge mode is showing.
        if (!loaded || !(activeIpIndex < processingChains.size())) {
            return input;
        }

        return processingChains.get(activeIpIndex).processFrame(input, preview);
    }

    @Override
    public final void bindControls(OsdMessageSink sink) {
        if (diamondEdgeActive) {
            // While diamond edge mode shows, only a long EDGE message is bound instead of the
            // chain's own controls.
            sink.show(IrisApplication.getInstance().getString(R.string.settings_EnhancedMode_diamond_edge),
                      MessageDuration.LONG, MessageStyle.EDGE);
        } else if (activeIpIndex < processingChains.size()) {
            ProcessingChain chain = processingChains.get(activeIpIndex);
            chain.bindControls(sink);
        }
    }

    @Override
    public final boolean applyChange(int delta, boolean apply, boolean skip) {
        boolean result = false;

        if (activeIpIndex < processingChains.size()) {
            result = processingChains.get(activeIpIndex).applyChange(delta, apply, skip);
        }

        // The config is written only when the chain reports that the change took effect.
        if (result && config != null) {
            saveConfig();
        }

        return result;
    }

    @Override
    public final String getOptionName(int index) {
        String name = new String();
        if (activeIpIndex < processingChains.size()) {
            name = processingChains.get(activeIpIndex).getOptionName(0);
        }
        return name;
    }

    public final Bitmap processRequest(BitmapHolder bitmapHolder) {
        return processBitmap(bitmapHolder.image);
    }

    @Override
    public final Bitmap processBitmap(Bitmap requestBitmap) {
        // Without a loaded list the caller gets its own bitmap back; every other path returns a
        // bitmap that is a different object from the input.
        if (!loaded) {
            return requestBitmap;
        }

        Bitmap res;
        if (diamondEdgeActive) {
            res = processingChains.get(diamondEdgeIndex).processBitmap(requestBitmap);
        } else if (activeIpIndex < processingChains.size()) {
            res = processingChains.get(activeIpIndex).processBitmap(requestBitmap);
        } else {
            res = requestBitmap;
        }

        if (res != null && res != requestBitmap) {
            return res;
        }

        // A chain that returns null or its input yields an immutable copy of the input with the
        // same pixel config.
        return requestBitmap.copy(requestBitmap.getConfig(), false);
    }

    @Override
    public final boolean initialize(boolean forceAll) {
        // With forceAll set, no chain is initialized here and the list is still marked
        // initialized.
        if (!forceAll) {
            for (int i = 0; i < processingChains.size(); i++) {
                if (!processingChains.get(i).initialize(forceAll)) {
                    return false;
                }
            }
        }
        initialized = true;

        return initialized;
    }

    @Override
    public final boolean isReady() {
        // Returns true only when every chain is ready, so an empty list counts as ready; it also
        // marks this stage initialized.
        for (int i = 0; i < processingChains.size(); i++) {
            if (!processingChains.get(i).isReady()) {
                return false;
            }
        }
        initialized = true;
        return true;
    }

    /**
     * Disabling the mode also leaves it, so no later call shows the diamond edge chain.
     */
    public final void setDiamondEdge(boolean edge) {
        if (!VoiceManager.getInstance().isVoiceSettingEnabled()) {
            edge = false;
        }

        diamondEdgeEnabled = edge;
        if (!edge) {
            diamondEdgeActive = false;
        }
    }

    /**
     * Entering the mode implies it is allowed; both are refused while the voice setting is off.
     */
    public final void setDiamondEdgeActive(boolean edge) {
        if (!VoiceManager.getInstance().isVoiceSettingEnabled()) {
            edge = false;
        }

        diamondEdgeActive = edge;
        if (edge) {
            diamondEdgeEnabled = true;
        }
    }

    public final boolean setActiveIp(int ipIndex) {
        // The JSON value is written first, and the in-memory index changes only when that write
        // succeeds, which keeps the two in step.
        if (JsonHelper.setValue(platformEntry, "active ip", ipIndex)) {
            saveConfig();
            // This releases every chain except the diamond edge one, before activeIpIndex points
            // to the new chain.
            releaseResources(false);
            activeIpIndex = ipIndex;
            return true;
        } else {
            try {
                Log.e(LOG_TAG, "active ip couldnt' be found, dumping JSON " +
                    "file content in cache");
                Log.e(LOG_TAG, "updateActiveIP " + platformEntry.toString(1));
            } catch (JSONException e) {
            }
            return false;
        }
    }

    @Override
    public final void clearBitmap() {
        // The chain on screen keeps its resources and only clears its bitmap, while every other
        // chain is released.
        int index = diamondEdgeActive ? diamondEdgeIndex : activeIpIndex;

        for (int i = 0; i < processingChains.size(); i++) {
            ProcessingChain proc = processingChains.get(i);
            if (i == index) {
                proc.clearBitmap();
            } else {
                proc.releaseResources(false);
            }
        }
    }

    @Override
    public final void releaseResources(boolean start) {
        // For example, releaseResources(false) skips the diamond edge chain and
        // releaseResources(true) passes true to every chain.
        applyStates(start, !start);
    }

    public final void applyStates(boolean start, boolean skipDiamond) {
        for (int i = 0; i < processingChains.size(); i++) {
            // With skipDiamond false the condition holds for every index.
            if ((i != diamondEdgeIndex) || !skipDiamond) {
                ProcessingChain proc = processingChains.get(i);
                proc.releaseResources(start);
            }
        }
    }

    @Override
    public final String getTitle() {
        String str = "";
        if (activeIpIndex < processingChains.size()) {
            str = processingChains.get(activeIpIndex).getTitle();
        }
        return str;
    }

    @Override
    public final String getLabel(int index) {
        String str = new String();
        if (activeIpIndex < processingChains.size()) {
            str = processingChains.get(activeIpIndex).getLabel(index);
        }
        return str;
    }

    @Override
    public final void prepare() {
        /* Make the first IP the active one again */
        try {
            // Without a matched platform entry the stored and in-memory active index are both left
            // unchanged; diamond edge state is never reset here.
            if (platformEntry != null) {
                platformEntry.put("active ip", 0);
                saveConfig();
                activeIpIndex = 0;
            }
        } catch (JSONException ex) {
            Log.e(LOG_TAG, "Couldn't restore value of \"activeIP\" in JSON " +
                "file.");
        }

        for (int i = 0; i < processingChains.size(); i++) {
            processingChains.get(i).prepare();
        }
    }

    /**
     * Returns true if the active output is generated.
     */
    public final boolean isActiveOutput() {
        // Selects the same chain that processBitmap uses, so this tells whether the output being
        // shown has finished.
        int index = diamondEdgeActive ? diamondEdgeIndex : activeIpIndex;
        ProcessingChain proc = processingChains.get(index);
        return proc.bitmapChainDone;
    }

    static String getFilesDir() {
        // The path ends in a slash so callers append the file name directly.
        return IrisApplication.getAppContext().getApplicationInfo().dataDir + "/files/";
    }

    public final void saveConfig() {
        // The write runs on the main thread; the saver waits on the saving flag so two writes
        // never overlap and each writes the whole current config.
        CommonActivity.postToMain(new ImageProcessingListSaver(this));
    }
}
