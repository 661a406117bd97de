package app.lorritec.keyboard;

public final class ActionMapper {

    /**
     * Maps each WordCommand variant to the ParseResult of the same name, carrying the same word.
     * Any other command type throws kotlin.NoWhenBranchMatchedException, so a new variant needs a branch here.
     */
    public static final ParseResult toAction(String raw) {
        WordCommand command = WordCommand.ActionParser.parse(raw);
        if (command instanceof WordCommand.AddToDictionary) {
            return new ParseResult.AddToDictionary(((WordCommand.AddToDictionary) command).word);
        }
        if (command instanceof WordCommand.ExactAdd) {
            return new ParseResult.ExactAdd(((WordCommand.ExactAdd) command).word);
        }
        if (command instanceof WordCommand.PreferSwipeWord) {
            return new ParseResult.PreferSwipeWord(((WordCommand.PreferSwipeWord) command).word);
        }
        if (command instanceof WordCommand.DeclineSwipePreference) {
            return new ParseResult.DeclineSwipePreference(((WordCommand.DeclineSwipePreference) command).word);
        }
        if (command instanceof WordCommand.PlainWord) {
            return new ParseResult.PlainWord(((WordCommand.PlainWord) command).word);
        }
        throw new kotlin.NoWhenBranchMatchedException();
    }
}
