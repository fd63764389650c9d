package fr.brarilia.cobblemonpokesnackscontrols.snack;

/**
 * A snack block entity that stores its placement sequence. Zero means none has been assigned.
 */
public interface SnackPlacementSequenceCarrier {
    long cobblemonPokeSnacksControls$getPlacementSequence();

    void cobblemonPokeSnacksControls$setPlacementSequence(long sequence);
}
