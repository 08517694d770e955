package filefilter;

import java.io.File;

/**
 * Kind 0 accepts what the wrapped selector refuses; kind 1 hands its answer on unchanged.
 */
public class FilterWrapper implements FileSelector {
    public final FileSelector selector;
    public final int kind;

    public FilterWrapper(FileSelector selector) {
        this(selector, 0);
    }

    public FilterWrapper(FileSelector selector, int kind) {
        this.selector = selector;
        this.kind = kind;
    }

    @Override
    public boolean accept(File file) {
        // Every kind other than 1 inverts, not just 0. The one-argument constructor gives kind 0.
        return kind == 1 ? selector.accept(file) : !selector.accept(file);
    }
}
