// Stand-in for the 53KF chat SDK: the chat screen's title theme (white: light text on the title bar).
package com.example.weblibrary.Bean;

public enum TitleTheme {
    white
}
