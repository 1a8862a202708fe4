package app.event;

/** A rewarded ad paid out for the page that asked for it (the AI enhance page then runs its enhance). */
public final class RewardEvent {
}
