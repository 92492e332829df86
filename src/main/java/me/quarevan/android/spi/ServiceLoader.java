/*
 * Instantiates each class that ServiceRepository.get returns for the service type as soon as load
 * is called, through each class's no-argument constructor. It keeps the results in a read-only
 * list, which list and iterator both hand out.
 */
package me.quarevan.android.spi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Creates, in registration order, one new instance of each class that {@link ServiceRepository}
 * holds for a service type.
 */
public final class ServiceLoader<S> implements Iterable<S> {

    private final List<S> services;

    private ServiceLoader(List<S> services) {
        this.services = services;
    }

    public static <S> ServiceLoader<S> load(Class<S> service) {
        List<S> services = new ArrayList<>();
        for (Object clz : ServiceRepository.get(service)) {
            try {
                services.add(service.cast(((Class<?>) clz).getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                // One class that cannot be built stops the whole load, so no partly filled loader
                // is returned.
                throw new IllegalStateException("cannot create " + clz + " for " + service.getName(), e);
            }
        }
        return new ServiceLoader<>(Collections.unmodifiableList(services));
    }

    public List<S> list() {
        return services;
    }

    @Override
    public Iterator<S> iterator() {
        return services.iterator();
    }
}
