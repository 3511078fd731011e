/*
 * Builds one String value event that reports activity on an object's public Event, ValueEvent and
 * Property fields, found by reflection. Each field is wrapped in an adapter that renders it as
 * text tagged with the field name. Every adapter is added to a MutableValueEventMerger, whose
 * shared listener receives them all.
 */
package tv.velbedex.binding;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.google.common.base.Function;

import tv.velbedex.binding.adapter.REventToRValueEventAdapter;
import tv.velbedex.binding.adapter.RPropertyToRValueEventAdapter;
import tv.velbedex.binding.adapter.ReadonlyPropertyAdapter;
import tv.velbedex.binding.adapter.ReadonlyValueEventAdapter;
import tv.velbedex.binding.adapter.ReadonlyValueEventMerger;

public class BindingUtil {
	private static final Logger logger = LoggerFactory.getLogger(BindingUtil.class);

	/**
	 * Renders a value as field name, separator, value. For a field named volume, separator "=" and
	 * value 5, it gives "volume=5".
	 */
	private static final class ConverterWithFieldName implements Function<Object, String> {

        private final Field field;
        private final String separator;

        private ConverterWithFieldName(Field field, String separator) {
            this.field = field;
            this.separator = separator;
        }

        @Override
        public String apply(Object arg) {
            return String.format("%s%s%s", field.getName(), separator, arg);
        }
    }

    /**
     * Keeps the same list instance it hands to the superclass; add appends to it and subscribes the
     * shared listener, keeping the handle with the others.
     */
    private static final class MutableValueEventMerger<T, R extends ReadonlyValueEvent<T>> extends ReadonlyValueEventMerger<T, R> {

        private final ArrayList<R> eventArray;

        private MutableValueEventMerger() {
            this(new ArrayList<R>());
        }

        private MutableValueEventMerger(ArrayList<R> eventArray) {
            super(eventArray);
            this.eventArray = eventArray;
        }

        private void add(R event) {
            eventArray.add(event);
            listenerHandles.add(event.subscribe(listener));
        }
    }

    /**
     * getFields yields only public fields, inherited ones included, and the checks use the
     * declared type. So a field declared as Object is skipped even if it holds an Event, and a
     * type fitting several branches takes only the first. Event fields fire their name, ValueEvent
     * fields "name/value", and Property fields "name=value" on changes after subscription.
     */
    public static final ReadonlyValueEvent<String> createDatasetInspector(Object dataset) {

        MutableValueEventMerger<String, ReadonlyValueEvent<String>> merger = new MutableValueEventMerger<String, ReadonlyValueEvent<String>>();

        for (Field field : dataset.getClass().getFields()) {
            try {
                if (field.get(dataset) == merger) {
                    continue;
                }

                if (Event.class.isAssignableFrom(field.getType())) {
                    Event e = (Event) field.get(dataset);
                    merger.add(REventToRValueEventAdapter.create(
                            e, field.getName()));
                } else if (ValueEvent.class.isAssignableFrom(field.getType())) {
                    @SuppressWarnings("unchecked")
                    ValueEvent<Object> e = (ValueEvent<Object>) field.get(dataset);
                    merger.add(ReadonlyValueEventAdapter.create(
                            e, new ConverterWithFieldName(field, "/")));
                } else if (Property.class.isAssignableFrom(field.getType())) {
                    @SuppressWarnings("unchecked")
                    Property<Object> p = (Property<Object>) field.get(dataset);
                    merger.add(RPropertyToRValueEventAdapter.create(
                            ReadonlyPropertyAdapter.create(p, new ConverterWithFieldName(field, "=")) ));
                }
            } catch (IllegalArgumentException e) {
                // A field that cannot be read is logged and left out, and the remaining fields are
                // still inspected.
                logger.debug("It's probably not important", e);
            } catch (IllegalAccessException e) {
                logger.debug("It's probably not important", e);
            }
        }

        return merger;
    }

    /**
     * System property read once by ListenerContainer. When it is "true", a handle collected while
     * its listener is still subscribed starts a thread that throws an exception created at
     * subscribe time.
     */
    public static final String CHECK_UNSUBSCRIBE_KEY = "tv.velbedex.binding.ListenerContainer.checkUnsubscribe";
}
