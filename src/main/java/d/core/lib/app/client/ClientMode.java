/*
 * The mode held by ClientListener; there are only these two values, with no default.
 */
package d.core.lib.app.client;

/**
 * The kind of client the app runs as: the hot (net disk) box or the set-top box, the same two
 * modes the configuration files come in.
 */
public enum ClientMode {
    HOT,
    STB
}
