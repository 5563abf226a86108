00    1801  LDA #01  ; Akku := 01
01    1802  LDA #02  ; Akku := 02
02    1810  LDA #10  ; Akku := 10
03    18ff  LDA #ff  ; Akku := ff
04    4804  JMP #04  ; Ende: Sprung auf sich selbst
