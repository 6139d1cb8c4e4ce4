/*
 * OFF turns atlas shuffling off; ALL covers every atlas, not only these three.
 */
package galvivo.mods.randomsounds.config;

/**
 * Which texture atlases have their sprites shuffled.
 */
public enum AtlasScope {
    OFF, BLOCKS, ITEMS, PARTICLES, ALL
}
