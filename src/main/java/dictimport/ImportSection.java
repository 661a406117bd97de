package dictimport;

/** A word of a dictionary plan that the review's choice keeps (SetFilterContent's sets): j2.LangWord implements it. */
public interface ImportSection {
}
