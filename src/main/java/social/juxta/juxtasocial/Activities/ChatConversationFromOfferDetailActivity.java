/*
 * Subclasses the chat conversation screen without adding or overriding anything.
 */
package social.juxta.juxtasocial.Activities;

public class ChatConversationFromOfferDetailActivity extends ChatConversationActivity {
}
