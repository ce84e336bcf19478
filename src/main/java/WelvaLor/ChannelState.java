package WelvaLor;

/**
 * State of a channel request that another request can copy.
 */
interface ChannelState
{
}
