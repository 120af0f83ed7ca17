/*
 * Holds a ValueSource and passes it to NoCipherException.compute on every invoke call, returning
 * that result without caching it.
 */
package app.supplier;

import source.ValueSource;

// Defers the computation for the wrapped source until invoke() is called.
class DelegatingSupplier implements Fd.a_2 {

    private final ValueSource source;

    public DelegatingSupplier(ValueSource source) {
        this.source = source;
    }

    @Override
    public Object invoke() {
        return NoCipherException.compute(source);
    }
}
