package com.dormerex.coltonjgriswold.commands;

/**
 * The older commands' base: the same player handling as the current RankAuraCommand.
 */
public abstract class RankAuraCommand extends com.dormerex.coltonjgriswold.ra.commands.abstraction.RankAuraCommand {
}
