package jalrolor.help;

/**
 * Base for history entry types, that store the 
 * list of pages visited during help browsing.
 */
interface HistoryEntry
{
}
