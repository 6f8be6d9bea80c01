package forgehost;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Stand-in for Forge's class loading (Forge is served by no registry here): a java agent that
 * boots Mixin and feeds every class the JVM defines through Mixin's transformer.
 */
public final class MixinAgent implements ClassFileTransformer {
    private final IMixinTransformer mixin;

    private MixinAgent(IMixinTransformer mixin) {
        this.mixin = mixin;
    }

    /** Mixin boots fully before the transformer is added: a class loaded earlier would stay unmixed. */
    public static void premain(String arguments, Instrumentation instrumentation) {
        instrumentation.addTransformer(new MixinAgent(MixinHost.boot()));
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (loader == null || name == null || redefined != null || MixinHost.skip(name)) {
            return null;
        }
        try {
            byte[] mixed = mixin.transformClass(MixinEnvironment.getCurrentEnvironment(), name.replace('/', '.'), bytes);
            return mixed == bytes ? null : mixed;
        } catch (Throwable t) {
            // The JVM drops what transform throws without a word: print it instead.
            System.err.println("[ForgeHost] Mixin failed to transform " + name);
            t.printStackTrace();
            return null;
        }
    }
}
