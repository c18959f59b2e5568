package enode.iec103.table;

/**
 * The kind of IEC-103 table: a client's table of what the outstation sends, or a server's table of
 * what is sent to the master.
 */
public class IEC103TableAttributes {
    private final boolean client;

    public IEC103TableAttributes(boolean client) {
        this.client = client;
    }

    public boolean isClient() {
        return client;
    }
}
