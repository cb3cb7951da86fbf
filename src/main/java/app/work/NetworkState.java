/*
 * Value object for four network flags, with equals, hashCode and toString all built from those
 * four fields.
 */
package app.work;

/**
 * Wraps the state of the network connection.
 */
public class NetworkState {
    public boolean connected;
    public boolean validated;
    public boolean metered;
    public boolean notRoaming;

    public NetworkState(boolean connected, boolean validated, boolean metered, boolean notRoaming) {
        this.connected = connected;
        this.validated = validated;
        this.metered = metered;
        this.notRoaming = notRoaming;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NetworkState)) return false;

        NetworkState that = (NetworkState) o;

        return (connected == that.connected
                && validated == that.validated
                && metered == that.metered
                && notRoaming == that.notRoaming);
    }

    @Override
    public int hashCode() {
        // Each flag has its own hex digit weight (1, 16, 256, 4096), so the sixteen combinations
        // hash to sixteen distinct values; connected plus metered gives 257.
        int result = (connected ? 1 : 0);
        result += (validated ? 16 : 0);
        result += (metered ? 256 : 0);
        result += (notRoaming ? 4096 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Example output: "[ Connected=true Validated=false Metered=false NotRoaming=true ]".
        return String.format("[ Connected=%b Validated=%b Metered=%b NotRoaming=%b ]", connected,
                validated, metered, notRoaming);
    }
}
