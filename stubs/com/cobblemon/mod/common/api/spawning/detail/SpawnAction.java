// Stand-in for Cobblemon's SpawnAction: the spawn a snack affects; nothing is read from it here.
package com.cobblemon.mod.common.api.spawning.detail;

public class SpawnAction<T> {
}
