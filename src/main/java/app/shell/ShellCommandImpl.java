package app.shell;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.loader.app.LoaderManager;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Runs commands on the loaders kept in {@code store}, observed with the owner's lifecycle.
 */
final class ShellCommandImpl extends ShellCommand implements LifecycleOwner, ViewModelStoreOwner {
    private final LifecycleOwner owner;
    private final ViewModelStore store;

    ShellCommandImpl(LifecycleOwner owner, ViewModelStore store) {
        this.owner = owner;
        this.store = store;
    }

    @Override
    public Lifecycle getLifecycle() {
        return owner.getLifecycle();
    }

    @Override
    public ViewModelStore getViewModelStore() {
        return store;
    }

    /**
     * Prints the state of every loader, each line starting with {@code prefix}.
     */
    @Deprecated
    @Override
    public void dump(String prefix, FileDescriptor in, PrintWriter out, String[] args) {
        LoaderManager.getInstance(this).dump(prefix, in, out, args);
    }
}
