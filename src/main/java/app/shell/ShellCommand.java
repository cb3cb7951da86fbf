package app.shell;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class ShellCommand {

    /**
     * Creates the implementation for an owner that also provides the store handed to it.
     */
    public static <T extends LifecycleOwner & ViewModelStoreOwner> ShellCommand create(T service) {
        // Both arguments come from the same service, so the store always belongs to the owner
        // passed alongside it.
        return new ShellCommandImpl(service, service.getViewModelStore());
    }

    @Deprecated
    public abstract void dump(String prefix, FileDescriptor in, PrintWriter out,
            String[] args);
}
