package com.sankuai.erp.component.appinit.api;

import android.app.Application;
import android.util.Log;

import com.sankuai.erp.component.appinit.common.AppInitItem;
import com.sankuai.erp.component.appinit.common.ChildInitTable;
import com.sankuai.erp.component.appinit.generated.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the appinit library (not served): runs the init items of the generated tables,
 * tables by module priority, then items by priority, each the higher first. The library's build
 * plugin would inject the table list; here it is written out. An item whose class this program
 * does not hold is logged and skipped.
 */
public class AppInitManager {
    private static final String TAG = "AppInitManager";
    private static final AppInitManager INSTANCE = new AppInitManager();

    public static AppInitManager get() {
        return INSTANCE;
    }

    private List<ChildInitTable> tables() {
        List<ChildInitTable> tables = new ArrayList<>();
        tables.add(new AndroidGtzwHomeBaseChildInitTable(100));
        tables.add(new AndroidGtzwHomeCommonUiChildInitTable(90));
        tables.add(new AndroidGtzwHomeCommonFileChildInitTable(90));
        tables.add(new AndroidGtzwHomeCoreChildInitTable(80));
        tables.add(new AndroidGtzwHomeModuleUpdateChildInitTable(50));
        tables.add(new AndroidGtzwHomeModuleUserChildInitTable(50));
        tables.add(new AndroidGtzwHomeModuleDocumentChildInitTable(50));
        tables.add(new AndroidGtzwHomeModuleMeetingChildInitTable(50));
        tables.add(new AndroidGtzwHomeModuleIgsimChildInitTable(50));
        tables.add(new AndroidGtzwHomeModuleAnnouncementChildInitTable(50));
        tables.add(new AndroidGtzwHomeModuleNotificationChildInitTable(50));
        tables.add(new AndroidGtzwHomeModulePushChildInitTable(50));
        tables.add(new AndroidGtzwHomeModuleTaskChildInitTable(50));
        tables.add(new AndroidGtzwHomeModuleTimelineChildInitTable(50));
        tables.add(new AndroidGtzwHomeModuleWorkbenchChildInitTable(50));
        tables.add(new AndroidGtzwHomeAppChildInitTable(10));
        return tables;
    }

    /** Returns the ids of the items that ran. */
    public List<String> init(Application application) {
        List<ChildInitTable> tables = tables();
        tables.sort(Comparator.comparingInt((ChildInitTable t) -> t.priority).reversed());
        List<String> ran = new ArrayList<>();
        for (ChildInitTable table : tables) {
            List<AppInitItem> items = new ArrayList<>(table);
            items.sort(Comparator.comparingInt((AppInitItem i) -> i.priority).reversed());
            for (AppInitItem item : items) {
                SimpleAppInit init;
                try {
                    init = (SimpleAppInit) Class.forName(item.appInitClassName).getDeclaredConstructor().newInstance();
                } catch (ClassNotFoundException e) {
                    Log.i(TAG, "skipped " + item.coordinate + ": not in this program");
                    continue;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create " + item.appInitClassName, e);
                }
                init.setApplication(application);
                if (init.needAsyncInit()) {
                    new Thread(init::asyncOnCreate, item.coordinate).start();
                } else {
                    init.onCreate();
                }
                ran.add(item.coordinate);
            }
        }
        return ran;
    }
}
