// Stand-in for Brigadier's CommandExceptionType (the real library is not served here): only what this project calls.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
