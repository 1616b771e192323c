/*
 * Registers a client tooltip callback that passes each tooltip's stack and lines to
 * FixedPistonsTooltips.append.
 */
package sollerix.fixed_pistons;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;

public final class FixedPistonsClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ItemTooltipCallback.EVENT.register((stack, context, type, lines) -> FixedPistonsTooltips.append(stack, lines));
    }
}
