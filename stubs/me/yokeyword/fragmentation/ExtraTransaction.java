// Stand-in for Fragmentation (me.yokeyword.fragmentation, androidx flavour): the type returned by
// extraTransaction(). No caller configures one, so it carries no options.
package me.yokeyword.fragmentation;

public final class ExtraTransaction {
    ExtraTransaction() {
    }
}
