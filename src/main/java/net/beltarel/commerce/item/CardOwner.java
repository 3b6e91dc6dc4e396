/*
 * Owner data for a bank card: the UUID that is compared with the holder, and a display name shown
 * in the tooltip.
 */
package net.beltarel.commerce.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record CardOwner(UUID uuid, String name) {
    /**
     * Saved-data codec with the fields "uuid" and "name".
     */
    public static final Codec<CardOwner> CODEC = RecordCodecBuilder.create(i -> i.group(
            UUIDUtil.CODEC.fieldOf("uuid").forGetter(CardOwner::uuid),
            Codec.STRING.fieldOf("name").forGetter(CardOwner::name)
    ).apply(i, CardOwner::new));

    /**
     * Network codec that writes the UUID first, then the name as UTF-8, matching the argument
     * order of CardOwner::new.
     */
    public static final StreamCodec<ByteBuf, CardOwner> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, CardOwner::uuid,
            ByteBufCodecs.STRING_UTF8, CardOwner::name,
            CardOwner::new
    );
}
