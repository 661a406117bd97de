package A;

/** Stands in for androidx.compose.foundation.interaction.Interaction under its shortened name: an event of an interaction source. */
public interface k_2 {
}
