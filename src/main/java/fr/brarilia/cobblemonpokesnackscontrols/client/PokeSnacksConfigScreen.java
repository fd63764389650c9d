/*
 * Builds a Cloth Config screen that edits the live SnackControlConfig held by ConfigManager.
 * create adds four categories, each from its own helper. Every widget pairs its current value with
 * the matching value from a new default SnackControlConfig, and its save consumer writes the edit
 * straight into the shared config object. When the user saves, the saving runnable normalizes the
 * config, writes it through the manager, logs an error if writing fails, and has the activity
 * manager refresh every snack. Optional maximums are edited as text fields so that an empty entry
 * can stand for null.
 */
package fr.brarilia.cobblemonpokesnackscontrols.client;

import fr.brarilia.cobblemonpokesnackscontrols.CobblemonPokeSnacksControls;
import fr.brarilia.cobblemonpokesnackscontrols.config.ConfigManager;
import fr.brarilia.cobblemonpokesnackscontrols.config.EffectRule;
import fr.brarilia.cobblemonpokesnackscontrols.config.SnackControlConfig;
import fr.brarilia.cobblemonpokesnackscontrols.effect.SnackEffectCategory;

import java.util.Locale;
import java.util.Optional;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;
import me.shedaniel.clothconfig2.impl.builders.SubCategoryBuilder;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public final class PokeSnacksConfigScreen {

    private static final String PREFIX = "config.cobblemon_pokesnacks_controls.";

    private PokeSnacksConfigScreen() {
    }

    public static class_437 create(final class_437 parent) {
        final ConfigManager manager = CobblemonPokeSnacksControls.configManager();
        final SnackControlConfig config = manager.get();
        // A freshly built config supplies the values the reset buttons restore. It is only read
        // and is never saved.
        final SnackControlConfig defaults = new SnackControlConfig();

        final ConfigBuilder builder = ConfigBuilder.create()
            .setParentScreen(parent)
            .setTitle(text("title"))
            .setDoesConfirmSave(true);
        final ConfigEntryBuilder entries = builder.entryBuilder();

        addGeneral(builder, entries, config, defaults);
        addActivity(builder, entries, config, defaults);
        addJade(builder, entries, config, defaults);
        addEffects(builder, entries, config, defaults);

        // normalize runs before save, so the values the entries wrote are normalized before they
        // are written. refreshAll runs even when save returns false, so the edited settings still
        // apply in memory.
        builder.setSavingRunnable(() -> {
            config.normalize();
            if (!manager.save()) {
                CobblemonPokeSnacksControls.LOGGER.error("Could not save configuration from the Cloth Config screen.");
            }
            CobblemonPokeSnacksControls.snackActivityManager().refreshAll();
        });
        return builder.build();
    }

    private static void addGeneral(
        final ConfigBuilder builder,
        final ConfigEntryBuilder entries,
        final SnackControlConfig config,
        final SnackControlConfig defaults
    ) {
        // Both toggles write directly into config.general. The enabled flag is the one the hooks
        // check before applying any snack limits or redirection.
        final ConfigCategory category = builder.getOrCreateCategory(text("category.general"));
        category.addEntry(entries.startBooleanToggle(text("general.enabled"), config.general.enabled)
            .setDefaultValue(defaults.general.enabled)
            .setSaveConsumer(value -> config.general.enabled = value)
            .build());
        category.addEntry(entries.startBooleanToggle(text("general.debug_logging"), config.general.debugLogging)
            .setDefaultValue(defaults.general.debugLogging)
            .setSaveConsumer(value -> config.general.debugLogging = value)
            .build());
    }

    private static void addActivity(
        final ConfigBuilder builder,
        final ConfigEntryBuilder entries,
        final SnackControlConfig config,
        final SnackControlConfig defaults
    ) {
        final ConfigCategory category = builder.getOrCreateCategory(text("category.activity"));
        // setMin(1) keeps the field from accepting a cluster limit of zero or below.
        category.addEntry(entries.startIntField(text("activity.max_active"), config.activity.maxActiveSnacksPerCluster)
            .setDefaultValue(defaults.activity.maxActiveSnacksPerCluster)
            .setMin(1)
            .setSaveConsumer(value -> config.activity.maxActiveSnacksPerCluster = value)
            .build());
        category.addEntry(entries.startEnumSelector(
                text("activity.activation_order"),
                SnackControlConfig.ActivationOrder.class,
                config.activity.activationOrder
            )
            .setDefaultValue(defaults.activity.activationOrder)
            .setEnumNameProvider(value -> text("activity.activation_order." + value.name().toLowerCase(Locale.ROOT)))
            .setSaveConsumer(value -> config.activity.activationOrder = value)
            .build());
        category.addEntry(entries.startBooleanToggle(text("activity.pause_standby"), config.activity.pauseStandbySnacks)
            .setDefaultValue(defaults.activity.pauseStandbySnacks)
            .setTooltip(text("activity.pause_standby.tooltip"))
            .setSaveConsumer(value -> config.activity.pauseStandbySnacks = value)
            .build());
    }

    private static void addJade(
        final ConfigBuilder builder,
        final ConfigEntryBuilder entries,
        final SnackControlConfig config,
        final SnackControlConfig defaults
    ) {
        final ConfigCategory category = builder.getOrCreateCategory(text("category.jade"));
        // These four toggles only write flags into config.jade. This screen does not read them
        // back.
        category.addEntry(entries.startBooleanToggle(text("jade.enabled"), config.jade.enabled)
            .setDefaultValue(defaults.jade.enabled)
            .setSaveConsumer(value -> config.jade.enabled = value)
            .build());
        category.addEntry(entries.startBooleanToggle(text("jade.show_status"), config.jade.showStatus)
            .setDefaultValue(defaults.jade.showStatus)
            .setSaveConsumer(value -> config.jade.showStatus = value)
            .build());
        category.addEntry(entries.startBooleanToggle(text("jade.show_capacity"), config.jade.showCapacity)
            .setDefaultValue(defaults.jade.showCapacity)
            .setSaveConsumer(value -> config.jade.showCapacity = value)
            .build());
        category.addEntry(entries.startBooleanToggle(text("jade.show_queue_position"),
                config.jade.showQueuePositionToOperators)
            .setDefaultValue(defaults.jade.showQueuePositionToOperators)
            .setSaveConsumer(value -> config.jade.showQueuePositionToOperators = value)
            .build());
    }

    private static void addEffects(
        final ConfigBuilder builder,
        final ConfigEntryBuilder entries,
        final SnackControlConfig config,
        final SnackControlConfig defaults
    ) {
        final ConfigCategory category = builder.getOrCreateCategory(text("category.effects"));
        // Builds one subcategory for each SnackEffectCategory constant, bound to that category's
        // EffectRule in both the live config and the default config. Each lambda captures its own
        // rule, so a subcategory's fields write only to that rule.
        for (final SnackEffectCategory effectCategory : SnackEffectCategory.values()) {
            final EffectRule rule = config.effects.rule(effectCategory);
            final EffectRule defaultRule = defaults.effects.rule(effectCategory);
            final SubCategoryBuilder effect = entries.startSubCategory(
                text("effects.category." + effectCategory.name().toLowerCase(Locale.ROOT))
            );
            effect.add(entries.startBooleanToggle(text("effects.enabled"), rule.enabled)
                .setDefaultValue(defaultRule.enabled)
                .setSaveConsumer(value -> rule.enabled = value)
                .build());
            // Both multipliers reject negatives through setMin, and reject NaN or infinity through
            // finiteNumberError.
            effect.add(entries.startDoubleField(text("effects.value_multiplier"), rule.valueMultiplier)
                .setDefaultValue(defaultRule.valueMultiplier)
                .setMin(0.0D)
                .setErrorSupplier(PokeSnacksConfigScreen::finiteNumberError)
                .setSaveConsumer(value -> rule.valueMultiplier = value)
                .build());
            effect.add(entries.startDoubleField(text("effects.chance_multiplier"), rule.chanceMultiplier)
                .setDefaultValue(defaultRule.chanceMultiplier)
                .setMin(0.0D)
                .setErrorSupplier(PokeSnacksConfigScreen::finiteNumberError)
                .setSaveConsumer(value -> rule.chanceMultiplier = value)
                .build());
            // An empty field shows and stores null, which a double field could not express. The
            // reset value is also empty, and only a lower bound of 0.0 is enforced.
            effect.add(entries.startStrField(text("effects.maximum_value"), optionalNumber(rule.maximumValue))
                .setDefaultValue("")
                .setTooltip(text("effects.optional_number.tooltip"))
                .setErrorSupplier(value -> optionalNumberError(value, 0.0D, null))
                .setSaveConsumer(value -> rule.maximumValue = parseOptionalNumber(value))
                .build());
            // Uses the same handling as the maximum value, but the validator also rejects anything
            // above 1.0; for example, "1.5" produces error.maximum.
            effect.add(entries.startStrField(text("effects.maximum_chance"), optionalNumber(rule.maximumChance))
                .setDefaultValue("")
                .setTooltip(text("effects.optional_number.tooltip"))
                .setErrorSupplier(value -> optionalNumberError(value, 0.0D, 1.0D))
                .setSaveConsumer(value -> rule.maximumChance = parseOptionalNumber(value))
                .build());
            category.addEntry(effect.build());
        }
    }

    /**
     * Cloth's double fields can hold NaN or infinity, which setMin alone would not reject.
     */
    private static Optional<class_2561> finiteNumberError(final double value) {
        return Double.isFinite(value) ? Optional.empty() : Optional.of(text("error.number"));
    }

    /**
     * Accepts blank input. Otherwise it requires a finite number that is at least minimum and,
     * when maximum is not null, at most maximum. For example, " 0,25 " becomes "0.25" and passes
     * as a chance; "-1" produces error.minimum with 0.0 as its argument; "abc" produces
     * error.number.
     */
    private static Optional<class_2561> optionalNumberError(
        final String rawValue,
        final double minimum,
        final Double maximum
    ) {
        final String value = normalizeNumber(rawValue);
        if (value.isEmpty()) {
            return Optional.empty();
        }

        try {
            final double parsed = Double.parseDouble(value);
            // parseDouble accepts "NaN" and "Infinity", so finiteness has to be checked separately
            // from the parse.
            if (!Double.isFinite(parsed)) {
                return Optional.of(text("error.number"));
            }
            if (parsed < minimum) {
                return Optional.of(class_2561.method_43469(PREFIX + "error.minimum", minimum));
            }
            if (maximum != null && parsed > maximum) {
                return Optional.of(class_2561.method_43469(PREFIX + "error.maximum", maximum));
            }
            return Optional.empty();
        } catch (final NumberFormatException exception) {
            return Optional.of(text("error.number"));
        }
    }

    /**
     * Uses the same normalization as optionalNumberError, so "0,5" is stored as 0.5 and blank or
     * whitespace-only input is stored as null.
     */
    private static Double parseOptionalNumber(final String rawValue) {
        final String value = normalizeNumber(rawValue);
        return value.isEmpty() ? null : Double.parseDouble(value);
    }

    /**
     * Trims spaces and turns a decimal comma into a point. A grouped value such as "1,000"
     * therefore becomes "1.000", which parses as 1.0.
     */
    private static String normalizeNumber(final String value) {
        return value.trim().replace(',', '.');
    }

    /**
     * Display counterpart of parseOptionalNumber: null appears as an empty field, and 0.5 appears
     * as "0.5".
     */
    private static String optionalNumber(final Double value) {
        return value == null ? "" : Double.toString(value);
    }

    /**
     * Every label passes PREFIX plus the suffix to method_43471; for example, text("title") uses
     * "config.cobblemon_pokesnacks_controls.title".
     */
    private static class_2561 text(final String suffix) {
        return class_2561.method_43471(PREFIX + suffix);
    }
}
