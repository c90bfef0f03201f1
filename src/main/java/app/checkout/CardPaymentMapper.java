/*
 * Serves as both an RxJava filter and a mapper in a card payment flow run by CardPaymentManager.
 * As a Predicate, test stores each card response in the manager's cardData field and passes only
 * an accepted response with a positive amount. CardQueryFunction reads that field to switch from
 * starting a sale to querying its result. As a Function, apply turns a Membership reply into the
 * next Observable: an empty string for status 2, otherwise one created from the manager's context.
 */
package app.checkout;

import android.content.Context;

import com.jaltavio.emenulib.vo.Membership;
import com.jaltavio.rest.faceApi.DoggiCardData;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

public final class CardPaymentMapper implements Function, Predicate {
    
    public final int type;
    public final CardPaymentManager parent;

    /**
     * Constructor for CardPaymentMapper.
     * 
     * @param manager The CardPaymentManager instance.
     * @param paymentType The type of operation.
     */
    public CardPaymentMapper(CardPaymentManager manager, int paymentType) {
        this.type = paymentType;
        this.parent = manager;
    }

    @Override
    public boolean test(Object response) {
        DoggiCardData data = (DoggiCardData) response;
        CardPaymentManager manager = this.parent;
        // Stored before the check, so even a rejected response is kept, and later polls query its
        // req_no.
        manager.cardData = data;
        
        Gson gson = new Gson();
        gson.toJson(data);
        
        int rel = data.getRel();
        // For example, rel 0 with money 12.5 passes, while rel 0 with money 0.0, or any non-zero
        // rel, is filtered out.
        if (rel == 0 && data.getMoney() > 0.0f) {
            return true;
        }
        return false;
    }

    @Override
    public Object apply(Object response) {
        switch (this.type) {
            case 0: {
                Membership membership = (Membership) response;
                Gson gson = new Gson();
                gson.toJson(membership);
                
                if (membership.getStatus() == 2) {
                    return Observable.just("");
                } else {
                    DeskOrderHelper helper = DeskOrderHelper.getInstance();
                    Context context = parent.context;
                    // Calling getClass() on a null instance throws NullPointerException here,
                    // before the Observable is built.
                    helper.getClass();
                    return Observable.create(new androidx.emoji2.text.n_2(context, 6));
                }
            }
            default: {
                Membership membership = (Membership) response;
                Gson gson = new Gson();
                gson.toJson(membership);
                
                if (membership.getStatus() == 2) {
                    return Observable.just("");
                } else {
                    DeskOrderHelper helper = DeskOrderHelper.getInstance();
                    Context context = parent.context;
                    helper.getClass();
                    return Observable.create(new androidx.emoji2.text.n_2(context, 6));
                }
            }
        }
    }
}
