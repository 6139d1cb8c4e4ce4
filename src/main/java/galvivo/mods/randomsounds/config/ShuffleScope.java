/*
 * Grouping choice for one domain; OFF leaves that domain alone.
 */
package galvivo.mods.randomsounds.config;

/**
 * How a domain groups what it shuffles: not at all, all together, by kind of thing, or by mod.
 */
public enum ShuffleScope {
    OFF, GLOBAL, PER_CATEGORY, PER_NAMESPACE
}
