/*
 * Posts a single notification whenever this receiver gets a broadcast. Tapping the notification
 * opens the Editor activity. The extras passed to Editor hold a one-element list with one randomly
 * picked quote, the index 0, and an author label. onReceive hands the Context to showNotification.
 * showNotification builds the launch Intent and wraps it in a PendingIntent. On Android 8.0 (API
 * 26) and later it also registers a notification channel, then builds and posts the notification.
 * quoteOfTheDay supplies the list each time a notification is built, so each post carries a
 * freshly chosen quote.
 */
package com.cyleza.sur.NotificationReceiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.cyleza.sur.Activities.Editor;
import com.cyleza.sur.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * The class has no fields, so nothing is kept between broadcasts. Each call to onReceive builds
 * the quote list, the Intent and the notification from scratch.
 */
public class AlphaZeeNotificationReceiver extends BroadcastReceiver {

    /**
     * The incoming intent's action and extras are never read, so any broadcast delivered here
     * produces the same kind of notification. The work runs synchronously inside onReceive, on the
     * thread Android uses for receivers. That work includes building the quote list and decoding
     * the large icon bitmap on newer devices.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        showNotification(context);
    }

    /**
     * Work happens in a fixed order: extras for Editor, the PendingIntent, a builder chosen by API
     * level, the settings both builders share, and finally the post. The PendingIntent must exist
     * before the builder step because setContentIntent needs it. The context must supply resources
     * and the notification system service.
     */
    void showNotification(Context context)
    {
        // The app's name is only used as the user-visible channel name on API 26 and later. The
        // older branch never reads it.
        String appName = context.getResources().getString(R.string.app_name);
        // The same id string is used both to create the channel and to build the notification. The
        // notification is attached to the channel registered just before it only because the two
        // strings match.
        String channelId = "quotified_notification_channel";
        // The title and the text on the next line are fixed strings. The chosen quote never
        // appears in the notification itself; it only travels to Editor in the extras.
        String title = "Quote of the day";
        String msg = "Hey! Did you read today?";

        // An explicit Intent naming the Editor class, so the tap can only open that activity.
        Intent intent = new Intent(context, Editor.class);
        Bundle bundle = new Bundle();
        // The quote goes in as an ArrayList of exactly one string, because the value type stored
        // under this key is a string list.
        bundle.putStringArrayList("quotesList", quoteOfTheDay());
        // The list always has one element, so index 0 is the only valid position.
        bundle.putInt("position", 0);
        // The author key gets the same fixed label as the title, not the name of whoever said the
        // quote.
        String author = "Quote of the day";
        bundle.putString("author", author);
        // putExtras copies the bundle's entries into the Intent, so the bundle must be fully
        // filled before this line.
        intent.putExtras(bundle);

        // setFlags replaces any flags already on the Intent instead of adding to them. Only these
        // two flags apply when the activity starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // The request code is always 0 and the Intent always targets Editor. So a later
        // notification matches the same PendingIntent, and FLAG_UPDATE_CURRENT overwrites its
        // extras with the newly chosen quote rather than creating a second one.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Declared without a value because each branch below builds it with different settings.
        // The shared settings are applied after the branch.
        NotificationCompat.Builder mBuilder;

        // NotificationChannel and createNotificationChannel exist only from API 26. Below that
        // level this branch is skipped, and the channel id given to the builder is not used by the
        // system.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            // The channel is created on every broadcast. Creating a channel whose id already
            // exists keeps that channel rather than adding a second one, so repeated calls do not
            // multiply channels. IMPORTANCE_HIGH applies when the channel is first created.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, appName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);

            // Only this branch sets a large icon, decoding the launcher mipmap into a bitmap on
            // each post. It also sets red lights that are on and off for 300 ms each. setChannelId
            // repeats the id already passed to the constructor, so both name the same channel.
            mBuilder = new NotificationCompat.Builder(context, channelId)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLights(Color.RED, 300, 300)
                    .setChannelId(channelId)
                    .setContentTitle(title);
        }
        else
        {
            // The pre-API-26 branch sets only a small icon, a default priority and the title.
            // There is no large icon and no light pattern, so the notification looks plainer on
            // older devices.
            mBuilder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContentTitle(title);
        }
        // Applied after the branch so both builders get the same tap action, text and auto-cancel
        // behavior, without repeating these calls in each branch.
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setContentText(msg);
        // With auto-cancel, tapping the notification removes it as well as launching Editor.
        mBuilder.setAutoCancel(true);
        // The notification id is always 1. Each new post replaces the one already showing instead
        // of stacking a second notification.
        notificationManager.notify(1, mBuilder.build());
    }

    /**
     * Builds the full pool of 118 quotes on every call and picks one with equal chance. It returns
     * a new list holding exactly that one string. The bound given to nextInt is the list's size,
     * so the pool must stay non-empty: nextInt with a bound of 0 throws IllegalArgumentException.
     */
    private ArrayList<String> quoteOfTheDay(){

        // A new list is created on each call rather than kept in a field. Edits to the entries
        // below take effect on the next notification without any other change.
        ArrayList<String> quotes = new ArrayList<>();
        quotes.add("You can feel the stars and the infinity of the sky since life, in spite of everything, is like a dream.");
        quotes.add("You can't be at the pole and the equator at the same time. You must choose your own line, as I hope to do, and it will probably be color.");
        quotes.add("You have first to experience what you want to express.");
        quotes.add("You have to first experience what you want to express");
        quotes.add("You know, what makes the prison disappear is every deep, serious attachment. To be friends, to be brothers, to love; that opens the prison through sovereign power, through a most powerful spell. But he who doesn't have that remains in death. But where sympathy springs up again, life springs up again.");
        quotes.add("You will say that everyone has seen landscapes and figures from childhood on. The question is: Has everybody also been reflexive as a child? Has everybody who has seen them also loved heath, fields, meadows, woods, and the snow and the rain and the s.");
        quotes.add("Your profession is not what brings home your weekly pay check, your profession is what you're put here on earth to do, with such passion and such intensity that it becomes spiritual in calling.");
        quotes.add("A mountain keeps an echo deep inside. That’s how I hold your voice.");
        quotes.add("A pen went scribbling along. When it tried to write love, it broke.");
        quotes.add("A servant wants to be rewarded for what he does. A lover wants only to be in love’s presence, that ocean whose depth will never be known.");
        quotes.add("A thousand half-loves must be forsaken to take one whole heart home.");
        quotes.add("Actually, your soul and mine are the same, we appear and disappear in each other.");
        quotes.add("All I have seen teaches me to trust the Creator for all I have not seen.");
        quotes.add("All people on the planet are children, except for a very few. No one is grown up except those free of desire.");
        quotes.add("A mother's arms are more comforting than anyone else's.");
        quotes.add("Any sane person would have left long ago. But I cannot. I have my sons.");
        quotes.add("Anywhere I see suffering, that is where I want to be, doing what I can.");
        quotes.add("As always, a million heartfelt thanks for bringing such joy into this chick's life.");
        quotes.add("As for becoming queen, it was never on the forefront of my mind when I married my husband. It was a long way off, that thought.");
        quotes.add("At the age of, you always think you are prepared for everything and you think you have the knowledge of what’s coming ahead.");
        quotes.add("Being a princess isn't all it's cracked up to be.");
        quotes.add("Don’t you understand? You mean more to me than anything in this whole world!");
        quotes.add("Come with me where dreams are born and time is never planned.");
        quotes.add("All you need is faith, trust and a little bit of pixie dust.");
        quotes.add("All of this has happened before, and it will all happen again.");
        quotes.add("All children, except one, grow up.");
        quotes.add("After you have been unfair to him, he will love you again, but he will never afterward be quite the same boy. No one ever gets over the first unfairness; no one except Peter.");
        quotes.add("Adventures! In which good triumphs over evil!");
        quotes.add("A good picture, any picture, has to be bristling with razor blades.");
        quotes.add("A painter is a man who paints what he sells; an artist, on the other hand, is a man who sells what he paints.");
        quotes.add("A painter paints to unload himself of feelings and visions.");
        quotes.add("A painting is not thought out in advance. While it is being done, it changes as one’s thoughts change. And when it’s finished, it goes on changing, according to the state of mind of whoever is looking at it");
        quotes.add("A painting only lives in the eye of the beholder");
        quotes.add("A picture is not thought out and settled beforehand. While it is being done it changes as one's thoughts change.");
        quotes.add("A picture lives by its legend - not by anything else.");
        quotes.add("Youth has no age.");
        quotes.add("You're either a goddess ... or a doormat.");
        quotes.add("You see these thick curtains shut out the daylight: artificial light suits me a great deal better; it's absolutely steady, and much more exciting.");
        quotes.add("You mustn't expect me to repeat myself. My past doesn't interest me. I would rather copy others than copy myself. In that way I should at least be giving them something new. I love discovering things.");
        quotes.add("You mustn't always believe what I say. Questions tempt you to tell lies, particularly when there is no answer.");
        quotes.add("You must always work not just within but below your means. If you can handle three elements, handle only two. If you can handle ten, then handle only five. In that way the ones you do handle, you handle with more ease, more mastery, and you create a feeling of strength in reserve.");
        quotes.add("You know, it's just like being a peddler. You want two breasts? Well, here you are -- two breasts. We must see to it that the man looking at the picture has at hand everything he needs to paint a nude. If you really give him everything he needs -- and the best -- he'll put everything where it belongs, with his own eyes. Each person will make for himself the kind of nude he wants, with the nude that I will have made for him.");
        quotes.add("A bright future beckons. The onus is on us, through hard work, honesty and integrity, to reach for the stars.");
        quotes.add("A critical, independent and investigative press is the lifeblood of any democracy. The press must be free from state interference. It must have the economic strength to stand up to the blandishments of government officials. It must have sufficient independence from vested interests to be bold and inquiring without fear or favour. It must enjoy the protection of the constitution, so that it can protect our rights as citizens.");
        quotes.add("A free press is one of the pillars of democracy.");
        quotes.add("A freedom fighter learns the hard way that it is the oppressor who defines the nature of the struggle, and the oppressed is often left no recourse but to use methods that mirror those of the oppressor. At a point, one can only fight fire with fire");
        quotes.add("A fundamental concern for others in our individual and community lives would go a long way in making the world the better place we so passionately dreamt of.");
        quotes.add("A garden was one of the few things in prison that one could control. To plant a seed, watch it grow, to tend it then harvest it, offered a simple but enduring satisfaction. The sense of being the custodian of this small patch of earth offered a taste of freedom.");
        quotes.add("A good head and a good heart are always a formidable combination.");
        quotes.add("Your true character Is most accurately measured by how you treat those who can do 'Nothing' for you");
        quotes.add("Your spirit is the duster of any spider web. Behind every finish line, there is a start one. Behind every success, there is another challenge. While you are alive, be alive. If you miss what you once did, do it again. Don't live in yellow photos... Continue although everyone expects you to give up. Don't let oxide the iron that is inside you. Do that instead of pity, and they will respect you. When because of years you cannot run, jog. When you cannot jog, walk. When you cannot walk, use a cane. But never stop!");
        quotes.add("You who have received so much love, show your love by protecting the sacredness of life. The sacredness of life is the greatest gifts that God has given us.");
        quotes.add("You who have received so much love, share it with others. Love others the way that God has loved you, with tenderness.");
        quotes.add("You weren't created just to consume resources; you were put on this Earth to make a contribution.");
        quotes.add("You must give what will cost you something. This, then, is not just giving what you can live without but what you can't live without or don't want to live without, something you really like. Then your gift becomes a sacrifice, which will have value before God. Any sacrifice is useful if it is done out of love. This giving until it hurts - this sacrifice - is what I call love in action.");
        quotes.add("You should never lose heart. God is merciful and kind- he has endowed you with the best gift- smile, which can make millions happy.");
        quotes.add("I don't want a Black History Month. Black history is American history.");
        quotes.add("I don't know what my favourite film of mine is... But I think the most important film I was in was 'Glory'.");
        quotes.add("I don't get off on romantic parts. But I often think if I had had my dental work done early on, well, maybe.");
        quotes.add("I do know there are a lot of people who seem to be in my corner, and that's, of course, wonderful. I'm really more interested in the nomination than in the award, because I think the nomination just puts you within a group of outstanding actors.");
        quotes.add("I can only be so long without work before I start getting antsy.");
        quotes.add("I am going to stop calling you a white man and I'm going to ask you to stop calling me a black man.");
        quotes.add("I always tell my kids if you lay down, people will step over you. But if you keep scrambling, if you keep going, someone will always, always give you a hand. Always. But you gotta keep dancing, you gotta keep your feet moving.");
        quotes.add("A man with no imaginations has no wings.");
        quotes.add("A man who views the world the same at fifty as he did at twenty has wasted thirty years of his life.");
        quotes.add("A black, a Puerto Rican and a Mexican are in a car. Who's driving? The police.");
        quotes.add("A lot of wars are fought between black and whites daily in America. But if it's something I want to be with, the people who started it were black, I wouldn't not get in it.");
        quotes.add("A lot of boxers' features change - mainly when I fight 'em");
        quotes.add("A long time ago, I took a walk down a street in Harlem in New York City. I came upon a man who asked me for a dollar. He had asked a few other people before me, but they only passed him by without glancing his way. I stopped and handed the man some money. As I began to turn away, he reached out and shook my hand. He looked me in the eyes and said, I will bless you. Now, I'm not saying that was God Himself. But how do we know that it wasn't someone working for him, walking around in disguise, just to see what we would do?");
        quotes.add("A fighter can condition his body to go hard certain rounds, then to coast certain rounds.");
        quotes.add("A good servant is a real godsend, but truly this is a rare bird in the land.");
        quotes.add("A good many observers have remarked that if equality could come at once, the Negro would not be ready for it. I submit that the white American is even more unprepared.");
        quotes.add("A genuine leader is not a searcher for consensus but a moulder of consensus.");
        quotes.add("A final victory is an accumulation of many short-term encounters. To lightly dismiss a success because it does not usher in a complete order of justice is to fail to comprehend the process of achieving full victory.");
        quotes.add("A fiery shield is God's Word; of more substance and purer than gold, which, tried in the fire, loses nought of its substance, but resists and overcomes all the fury of the fiery heat; even so, he that believes God's Word overcomes all, and remains secure everlastingly, against all misfortunes; for this shield fears nothing, neither hell nor the devil.");
        quotes.add("A dairymaid can milk cows to the glory of God");
        quotes.add("A Church that has lost its voice for justice is a Church that has lost its relevance in the world.");
        quotes.add("I don’t forgive people because I’m weak, I forgive them because I am strong enough to know people make mistakes.");
        quotes.add("Sometimes good things fall apart so better things can fall together.");
        quotes.add("For those who are poor in happiness, each time is a first time; happiness never becomes a habit.");
        quotes.add("A girl doesn’t need anyone who doesn’t need her.");
        quotes.add("Always remember to smile and look up at what you got in life.");
        quotes.add("A wise girl knows her limits, a smart girl knows that she has none.");
        quotes.add("Just because you fail once doesn’t mean you’re going to fail at everything.");

        // Blank lines only group the entries visually; all of them land in the same list and are
        // equally likely to be chosen.
        quotes.add("Education had been a great gift for him [Ziauddin]. He believed that lack of education was the root of all the Pakistan's problems. Ignorance allowed politicians to fool people and bad administrators to be re-elected. He believed schooling should be available for all, rich and poor, boys and girls.");
        quotes.add("Do not wait for me to do something for your rights. It's your world and you can change it.");
        quotes.add("As we crossed the Malakand Pass I saw a young girl selling oranges. She was scratching marks on a piece of paper with a pencil to account for the oranges she had sold, as she could not read or write. I took a photo of her and vowed I would do everything in my power to help educate girls just like her. This was the war I was going to fight.");
        quotes.add("And if we want to achieve our goal, then let us empower ourselves with the weapon of knowledge and let us shield ourselves with unity and togetherness.");
        quotes.add("And also, I didn't want my future to be just sitting in a room and be imprisoned in my four walls and just cooking and giving birth to children. I didn't want to see my life in that way.");
        quotes.add("A girl has the power to go forward in her life. And she's not only a mother, she's not only a sister, she's not only a wife. But a girl has the - she should have an identity. She should be recognized and she has equal rights as a boy.");
        quotes.add("A city without books, a city without a library is like a graveyard.");

        // Entries from here on are appended after the earlier ones. Order only affects which index
        // maps to which quote, never the chance of being picked.
        quotes.add("Your body has enough weight for you to be in perfect condition just working against yourself.");
        quotes.add("You need at least six or seven years to understand the philosophy and concentration of karate to know to clean your spirit of everything and dedicate your mind and body to the sport.");
        quotes.add("You know, I looked at my face in the mirror this morning, and I like being old. My face has more content and when I train in the gym now, I am not training to be strong or handsome - just better than I was yesterday. These days the race is just against myself.");
        quotes.add("You just have to take a little salt, and since I'm doing that it's, like, BOOM! In one week, I felt it kick in. All the commotion around me, all the water around me, moving left and right around me, became like a lake.");
        quotes.add("When you finish a film, if you believed in your character, you're empty.");
        quotes.add("You can create the perfect triceps by just pushing yourself off your wall.");
        quotes.add("You have to believe what you say, and if you believe what you are saying, then acting is easy.");
        quotes.add("A fight is not won by one punch or kick. Either learn to endure or hire a bodyguard.");

        // Each add call makes one separate entry. Adding or removing a line changes the list's
        // size, and with it the range used by nextInt below.
        quotes.add("The highest stage of Man's ethical progress is reached when he becomes absolutely free from fear and grief.");
        quotes.add("A beautiful life is a life that is content and satisfied with material possessions, and has an abundance of hope, love, laughter, kindness, and compassion.");
        quotes.add("A beautiful soul has no other merit than its own existence.");
        quotes.add("A day without a friend is like a pot without a single drop of honey left inside.");
        quotes.add("Death is not the worst that can happen to men.");
        quotes.add("The greatest wealth is to live content with little.");
        quotes.add("Bodily exercise, when compulsory, does no harm to the body; but knowledge which is acquired under compulsion obtains no hold on the mind.");
        quotes.add("No man should bring children into the world who is unwilling to persevere to the end in their nature and education.");
        quotes.add("Every man has the right to risk his own life in order to save it.");
        quotes.add("It is unnatural for a majority to rule, for a majority can seldom be organized and united for specific action, and a minority can.");

        // These short entries are picked with the same probability as the long ones, since
        // selection is by index, not by length.
        quotes.add("Clever as the Devil and twice as pretty.");
        quotes.add("God has no religion.");
        quotes.add("Hate the sin, love the sinner.");
        quotes.add("You must not lose faith in humanity. Humanity is like an ocean; if a few drops of the ocean are dirty, the ocean does not become dirty.");

        // The last group ends the pool. Any quote appended after it still falls inside the random
        // range, because the range comes from quotes.size() at call time.
        quotes.add("Ah coffee. The sweet balm by which we shall accomplish today's tasks.");
        quotes.add("It is my belief that books are living things.... And as living things, they need to be protected.");
        quotes.add("I need you to be happy. I need one of us to be happy.");
        quotes.add("Curiosity is the lust of the mind.");
        quotes.add("Hell is truth seen too late.");


        // A new Random is created on each call and nothing ties it to the calendar date. Two
        // notifications on the same day can therefore show different quotes, and the same quote
        // can come up twice in a row.
        Random random = new Random();
        // nextInt returns a value from 0 up to one less than the size. With 118 entries, i is
        // between 0 and 117. For example, i = 0 selects the first entry added, and i = 117 selects
        // the last one.
        int i = random.nextInt(quotes.size());

        // The single chosen quote is wrapped in its own list so it matches the string-list extra
        // that showNotification stores under the quotesList key.
        ArrayList<String> todaysQuote = new ArrayList<>();
        todaysQuote.add(quotes.get(i));

        // Callers always get a list of size one, which is why showNotification can pair it with a
        // fixed position of 0.
        return todaysQuote;
    }
}
