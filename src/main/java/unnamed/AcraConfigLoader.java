/*
 * Gathers ACRA plugin configurations for an Android context and works out which report fields to
 * use. buildConfigurations first gets builders through loadConfigBuilders, which asks the plugin
 * locator for ConfigurationBuilderFactory implementations and creates one builder per factory. It
 * then builds each builder into a PluginConfig and stores the list, which getConfigurations
 * returns. getReportFields starts from the given fields or the defaults and then applies the
 * per-field overrides held in reportFieldsMap.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.config.ConfigurationBuilderFactory;

public final class AcraConfigLoader {
    private final Context context;
    private PluginLocator configLocator;
    private final Map<ReportField, Boolean> reportFieldsMap;
    private List<? extends ConfigBuilder> configBuilders = null;
    private List<? extends PluginConfig> configurations = null;

    public AcraConfigLoader(Context context) {
        ArgChecks.checkParameterNotNull(context, "app");
        this.context = context;
        this.reportFieldsMap = new EnumMap<>(ReportField.class);
        this.configLocator = new DefaultPluginLocator();
    }

    private final List<ConfigBuilder> loadConfigBuilders() {
        // Builders are created on the first call and reused afterwards, so factories are asked
        // only once per loader.
        if (this.configBuilders == null) {
            Iterable factories = this.configLocator.loadPlugins(ConfigurationBuilderFactory.class);
            if (ACRA.DEV_LOGGING) {
                ACRA.log.f(ACRA.LOG_TAG, ArgChecks.concat("Found ConfigurationBuilderFactories : ", factories));
            }
            ArrayList arrayList = new ArrayList(CollectionUtils.sizeOrDefault(factories, 10));
            for (ConfigurationBuilderFactory factory : (Iterable<ConfigurationBuilderFactory>) factories) {
                arrayList.add(factory.create(this.context));
            }
            this.configBuilders = arrayList;
        }
        List<? extends ConfigBuilder> list = this.configBuilders;
        if (list == null) {
            ArgChecks.throwUninitialized("configBuilders");
            // If throwUninitialized returns, throw null raises a NullPointerException, so this
            // branch never reaches the cast below.
            throw null;
        }
        return (List<ConfigBuilder>) list;
    }

    public final List<PluginConfig> getConfigurations() {
        List<? extends PluginConfig> list = this.configurations;
        if (list == null) {
            ArgChecks.throwUninitialized("configurations");
            throw null;
        }
        return (List<PluginConfig>) list;
    }

    public final PluginLocator getConfigLocator() {
        return this.configLocator;
    }

    /**
     * The configurations field is assigned only after every build call succeeds, so a
     * ConfigException from any builder leaves the earlier value in place.
     */
    public final void buildConfigurations() throws ConfigException {
        List<ConfigBuilder> builders = loadConfigBuilders();
        if (ACRA.DEV_LOGGING) {
            ACRA.log.f(ACRA.LOG_TAG, ArgChecks.concat("Found ConfigurationBuilders : ", builders));
        }
        ArrayList arrayList = new ArrayList(CollectionUtils.sizeOrDefault(builders, 10));
        for (ConfigBuilder builder : builders) {
            arrayList.add(builder.build());
        }
        this.configurations = arrayList;
    }

    /**
     * An empty array selects ReportDefaults.DEFAULT_REPORT_FIELDS, and a non-empty one is copied
     * as given, duplicates included.
     */
    public final List<ReportField> getReportFields(ReportField[] reportFieldArr) {
        ArgChecks.checkParameterNotNull(reportFieldArr, "reportFields");
        ArrayList arrayList = new ArrayList();
        if (!(reportFieldArr.length == 0)) {
            if (ACRA.DEV_LOGGING) {
                ACRA.log.f(ACRA.LOG_TAG, "Using custom Report Fields");
            }
            CollectionUtils.addAll(arrayList, reportFieldArr);
        } else {
            if (ACRA.DEV_LOGGING) {
                ACRA.log.f(ACRA.LOG_TAG, "Using default Report Fields");
            }
            CollectionUtils.addAll(arrayList, ReportDefaults.DEFAULT_REPORT_FIELDS);
        }
        // A true override appends the field, which can add a second copy. A false override removes
        // only the first occurrence. EnumMap iterates in ReportField declaration order.
        for (Map.Entry<ReportField, Boolean> entry : this.reportFieldsMap.entrySet()) {
            ReportField key = entry.getKey();
            if (entry.getValue().booleanValue()) {
                arrayList.add(key);
            } else {
                arrayList.remove(key);
            }
        }
        return arrayList;
    }
}
